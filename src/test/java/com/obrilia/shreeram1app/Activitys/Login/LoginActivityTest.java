/*
 * Drives the login screen against the server that Stub runs on a temporary copy of
 * stubs/data.json, typing an id and tapping Login through Stub.logIn. One test expects a known id
 * to be stored and to open MainActivity. The other expects an unknown id to keep the screen, start
 * nothing and store nothing.
 */
package com.obrilia.shreeram1app.Activitys.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obrilia.shreeram1app.Activitys.MainActivity;
import com.obrilia.shreeram1app.Storage.SharedPrefrense;
import com.obrilia.shreeram1app.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    LoginActivity login(String userid) throws Exception {
        // Stub starts the server only once per JVM; later tests reuse it and the same data file.
        Stub.start(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // logIn returns once the activity is finishing or a Toast exists, or after 5 s.
        Stub.logIn(login, userid);
        return login;
    }

    @Test
    public void knownIdIsSavedAndOpensMain() throws Exception {
        LoginActivity login = login("1002");
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The saved name comes from the server's record for 1002, not from anything typed.
        assertEquals("Sita Devi", new SharedPrefrense(login).getUser().getName());
    }

    @Test
    public void unknownIdStaysOnLogin() throws Exception {
        LoginActivity login = login("4242");
        // The Toast text must match the one LoginActivity shows for a null body.
        assertEquals("Unknown user id", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new SharedPrefrense(login).getUser());
    }
}
