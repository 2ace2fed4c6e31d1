/*
 * Checks the main screen end to end. Each test stores a user the way login does, opens
 * MainActivity under Robolectric, and runs the main looper until replies come back from the server
 * Stub runs on a temporary data file. restoreData copies stubs/data.json back after each test, so
 * edits made by setServerPnt do not leak into the next test. The assertions cover the wallet
 * refresh on create, on resume and on a "balance" broadcast, the support dialog, the WhatsApp
 * fallbacks, the drawer rows, the bottom bar, logout and the maintenance screen.
 */
package com.obrilia.shreeram1app.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.obrilia.shreeram1app.Activitys.Fragments.Dashboard;
import com.obrilia.shreeram1app.Activitys.Login.LoginActivity;
import com.obrilia.shreeram1app.BaseActivity;
import com.obrilia.shreeram1app.CallBacks.TestCallBack;
import com.obrilia.shreeram1app.Model.User;
import com.obrilia.shreeram1app.R;
import com.obrilia.shreeram1app.Storage.SharedPrefrense;
import com.obrilia.shreeram1app.Stub;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    Path data;
    ActivityController<MainActivity> controller;
    MainActivity main;
    /**
     * Set by onTestCallBack when EventBus delivers a TestCallBack while this test is registered.
     */
    TestCallBack posted;

    @Before
    public void startServer() throws Exception {
        // Keeps the served file's path, so setServerPnt and restoreData edit the same file the
        // server reads.
        data = Stub.start(true);
    }

    @After
    public void restoreData() throws Exception {
        // REPLACE_EXISTING is needed because the served file already exists.
        Files.copy(Stub.DATA, data, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Stores a user as login does, then opens the main screen. */
    void open(String userid, String pnt) {
        // Gson's fromJson parses leniently, so the unquoted keys and single quotes are accepted;
        // for example, open("1002", "5") stores userid 1002 with pnt 5.
        new SharedPrefrense(app).SaveUser(new Gson().fromJson("{userid: '" + userid
                + "', ur_id: '8', name: 'stored name', mobile: '111', pnt: '" + pnt + "'}", User.class));
        // setup runs create, start, resume and visible, so the screen is showing when this
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    void setServerPnt(String pnt) throws Exception {
        // Replaces the quoted "75.5" in the file, so setServerPnt("80") makes the server answer
        // "80". This works only on unmodified data, and each test calls it at most once.
        Files.writeString(data, Files.readString(data).replace("\"75.5\"", "\"" + pnt + "\""));
    }

    boolean walletShows(String amount, int millis) throws Exception {
        // Polls every 10 ms of looper time and real time; false means the amount never appeared
        // within millis.
        return Stub.waitFor(millis, () -> main.wlt_amt_tv.getText().toString().equals(amount));
    }

    Intent next() {
        // Takes the oldest started Intent not yet taken, or null, so each call sees the next
        // launch in order.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsStoredUserWhileServerDoesNotKnowIt() throws Exception {
        // The server does not return 4242, so the stored pnt 150 and the stored name must stay.
        open("4242", "150");
        // Waiting on mobile_nos gives the network replies time to land before the stored values
        // are checked.
        assertTrue(Stub.waitFor(5000, () -> main.mobile_nos != null));
        // The wallet never reads "none"; the call only runs the looper 300 ms more so a late user
        // reply could arrive.
        assertFalse(walletShows("none", 300));
        // The stored "150" is expected in decimal form, "150.0".
        assertEquals("150.0", main.wlt_amt_tv.getText().toString());
        // The stored name is expected in upper case.
        assertEquals("STORED NAME", main.useridText.getText().toString());
        assertEquals("111", main.mobileText.getText().toString());
        assertEquals("App Version: 1.0.0", main.appVersion.getText().toString());
        // main_containers is expected to hold a Dashboard right after opening.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_containers) instanceof Dashboard);
    }

    @Test
    public void refreshesUserFromServerOnCreateAndResume() throws Exception {
        // The stored pnt 5 differs from the server's 75.5, so seeing 75.5 proves the refresh
        // replaced it.
        open("1002", "5");
        assertTrue(walletShows("75.5", 5000));
        assertEquals("SITA DEVI", main.useridText.getText().toString());
        // The refreshed user is expected to be saved back: the mobile is the server's, not the
        // stored "111".
        assertEquals("9123456780", new SharedPrefrense(app).getUser().getMobile());
        walletShows("none", 300); // lets the second start-up refresh end too

        setServerPnt("80");
        // The refresh on resume is expected to pick up the edited "80" and show it as "80.0".
        controller.pause().resume();
        assertTrue(walletShows("80.0", 5000));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing()); // create and resume stack no Dashboard
    }

    @Test
    public void balanceBroadcastRefreshesUserOtherKindsDoNot() throws Exception {
        open("1002", "5");
        assertTrue(walletShows("75.5", 5000));
        walletShows("none", 300);
        setServerPnt("90");
        // setPackage limits delivery to this app's receivers.
        Intent broadcast = new Intent(BaseActivity.ACTION_BROADCAST).setPackage(app.getPackageName());
        // forWhere "result" must not refresh the wallet: 90.0 is expected not to appear within 300
        // ms.
        app.sendBroadcast(broadcast.putExtra("forWhere", "result"));
        assertFalse(walletShows("90.0", 300));
        // putExtra overwrites forWhere on the same Intent, so this second broadcast carries only
        // "balance".
        app.sendBroadcast(broadcast.putExtra("forWhere", "balance"));
        assertTrue(walletShows("90.0", 5000));
    }

    @Test
    public void contactDialogCallsAdminAndCloses() throws Exception {
        open("1001", "150");
        assertTrue(Stub.waitFor(5000, () -> main.mobile_nos != null));
        // ShadowDialog.getLatestDialog returns the last dialog shown, here the one this click
        // opens.
        main.menu_support.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back is expected to leave the dialog open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_call).performClick();
        assertFalse(dialog.isShowing());
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The admin number from the server's record is expected as the tel: URI of a dial Intent;
        // ACTION_DIAL needs no call permission.
        assertEquals(Uri.parse("tel:9123456789"), dial.getData());

        // A second control opens the same dialog; Close must dismiss it without starting anything.
        main.menuSupport.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next());
    }

    /**
     * Adds an activity under pkg to Robolectric's package manager that accepts https VIEW Intents
     * in the default category.
     */
    void install(String pkg) {
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void whatsappTriesWhatsappThenBusinessThenAnyApp() throws Exception {
        open("1001", "150");
        assertTrue(Stub.waitFor(5000, () -> main.whatsapp_nos != null));
        // The expected wa.me link: the number followed by a prefilled, URL-encoded greeting.
        Uri link = Uri.parse("https://wa.me/919876543210?text=Hello%20Admin..");
        // Activity checks are still off, so the first attempt, aimed at com.whatsapp, is recorded
        // even though nothing handles it.
        main.gotoForWhatsapp();
        Intent intent = next();
        assertEquals(link, intent.getData());
        assertEquals("com.whatsapp", intent.getPackage());

        // From here a start with no matching activity throws, so only an installed package can
        // take the Intent.
        shadowOf(app).checkActivities(true);
        install("org.browser");
        main.gotoForWhatsapp();
        intent = next();
        assertEquals(link, intent.getData());
        // With only org.browser installed, the Intent is expected with no package, leaving the
        // choice to any app that handles the link.
        assertNull(intent.getPackage());

        install("com.whatsapp.w4b");
        main.gotoForWhatsapp();
        // Once com.whatsapp.w4b is installed, it is expected to be tried before the package-less
        // fallback.
        assertEquals("com.whatsapp.w4b", next().getPackage());

        // With whatsapp_nos set to "none", no Intent is expected at all.
        main.whatsapp_nos = "none";
        main.gotoForWhatsapp();
        assertNull(next());
    }

    /** Lets the drawer's slide run (nothing draws under Robolectric) until it is open or closed. */
    boolean drawerSettles(boolean open) throws Exception {
        return Stub.waitFor(2000, () -> {
            // computeScroll advances the drawer's settle animation one step, since no frame is
            // drawn to do it.
            main.drawerLayout.computeScroll();
            // Open and visible must both match, so a drawer caught halfway does not count.
            return main.drawerLayout.isDrawerOpen(main.navigationView) == open
                    && main.drawerLayout.isDrawerVisible(main.navigationView) == open;
        });
    }

    @Test
    public void drawerRowsOpenTheirScreensWithTitles() throws Exception {
        open("1001", "150");
        // imageView is expected to open the drawer.
        main.imageView.performClick();
        assertTrue(drawerSettles(true));
        // menu_stmt is expected only to close the drawer, starting nothing.
        main.menu_stmt.performClick();
        assertTrue(drawerSettles(false));
        assertNull(next());

        main.imageView.performClick();
        assertTrue(drawerSettles(true));
        main.menu_gm_rt.performClick();
        Intent intent = next();
        assertEquals(GmsRtActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the captured Intent, so its "title" extra is what BaseActivity
        // sets as the title.
        assertEquals("Game Rate", Robolectric.buildActivity(GmsRtActivity.class, intent).setup().get().getTitle());
        // Started without extras, so BaseActivity sets no title and "Settings" must come from the
        // activity's declared label.
        assertEquals("Settings", Robolectric.buildActivity(SettingsActivity.class).setup().get().getTitle());
    }

    /**
     * EventBus finds subscriber methods by reflection on register; they must be public and
     * annotated.
     */
    @Subscribe
    public void onTestCallBack(TestCallBack event) {
        posted = event;
    }

    @Test
    public void bottomBarHomePostsEventAndShowsDashboardPassbookOpens() throws Exception {
        open("1001", "150");
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.main_containers);
        // Registered only around the click, so EventBus keeps no reference to this test afterward.
        EventBus.getDefault().register(this);
        main.menuHome.performClick();
        EventBus.getDefault().unregister(this);
        // The condition never holds, so this just runs the looper about 100 ms for the post and
        // the fragment transaction to finish.
        Stub.waitFor(100, () -> false);
        assertEquals("Test Home Button Clicked !", posted.message);
        Fragment after = main.getSupportFragmentManager().findFragmentById(R.id.main_containers);
        assertTrue(after instanceof Dashboard);
        // A new Dashboard instance shows that the home tap replaced the fragment rather than
        // keeping it.
        assertNotSame(before, after);

        main.menuPsb.performClick();
        Intent intent = next();
        assertEquals(PsbActivity.class.getName(), intent.getComponent().getClassName());
        // The bottom bar is expected to pass the screen's title as the "title" extra.
        assertEquals("Passbook", intent.getStringExtra("title"));
    }

    @Test
    public void logoutClearsUserAndOpensLogin() {
        open("1001", "150");
        main.menu_logout.performClick();
        // Logout is expected to remove the stored user, open the login screen and close this one.
        assertNull(new SharedPrefrense(app).getUser());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void maintainanceShowsReasonAndDate() {
        // The extras use the keys the screen reads, "resan" spelled as it stands.
        Intent intent = new Intent(app, MaintainanceActivity.class).putExtra("resan", "Upgrade").putExtra("date", "20-12-2026");
        MaintainanceActivity screen = Robolectric.buildActivity(MaintainanceActivity.class, intent).setup().get();
        assertEquals("Upgrade", screen.resan.getText().toString());
        assertEquals("20-12-2026", screen.date.getText().toString());
    }
}
