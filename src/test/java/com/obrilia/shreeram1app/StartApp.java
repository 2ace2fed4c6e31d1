/*
 * Serves as an entry point run through the test task. Without the userid property it prints the
 * login screen. With one, it logs in through Stub.logIn and prints either the Toast text or the
 * main screen with its drawer open. start(false) serves stubs/data.json itself rather than a
 * temporary copy. print walks the view tree depth-first and outputs each visible, non-empty
 * TextView in layout order.
 */
package com.obrilia.shreeram1app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obrilia.shreeram1app.Activitys.MainActivity;
import com.obrilia.shreeram1app.Activitys.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric (the host), not a test: serves stubs/data.json, opens
 * LoginActivity and, given -Duserid=.., logs in as a user would, opens the drawer and prints what
 * the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Stub.start(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity shown = login;
        String userid = System.getProperty("userid");
        if (userid != null) {
            Stub.logIn(login, userid);
            // A null here means login did not start MainActivity, so the latest Toast says why.
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next == null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            } else {
                // Robolectric only records the started Intent, so it is replayed into a new
                // MainActivity here.
                shown = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                shown.findViewById(R.id.btn_menu).performClick();
                DrawerLayout drawer = shown.findViewById(R.id.drawer_layout);
                // The result is ignored: after 2 s the screen is printed whether or not the drawer
                // finished opening.
                Stub.waitFor(2000, () -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); });
            }
        }
        System.out.println("== " + shown.getLocalClassName() + " shows:");
        print(shown.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden or gone view skips its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView, so typed text prints too; length() > 0 skips empty labels.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
