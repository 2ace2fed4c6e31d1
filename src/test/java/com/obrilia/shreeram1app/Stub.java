package com.obrilia.shreeram1app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.obrilia.shreeram1app.Activitys.Login.LoginActivity;
import com.obrilia.shreeram1app.SpecialClesses.Variables;

import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the stand-in server (stubs/server.py) once and points Variables at it. */
public class Stub {

    public static final Path DATA = Paths.get("stubs/data.json");
    static Path data;

    /** Serves a copy of stubs/data.json, or the file itself; returns the file that is served. */
    public static Path start(boolean copy) throws Exception {
        if (data == null) {
            Path served = DATA;
            if (copy) {
                served = Files.copy(DATA, Files.createTempFile("data", ".json"), StandardCopyOption.REPLACE_EXISTING);
                served.toFile().deleteOnExit();
            }
            Process server = new ProcessBuilder("python3", "stubs/server.py", "0", served.toString())
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            Variables.server_url = "http://127.0.0.1:" + port + "/";
            data = served;
        }
        return data;
    }

    /** Runs the main looper, its clock going on with real time, until done holds or millis pass. */
    public static boolean waitFor(int millis, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < millis / 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** Enters the user id on the login screen and taps Login, as a user would; waits for the answer. */
    public static void logIn(LoginActivity login, String userid) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_userid)).setText(userid);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(5000, () -> login.isFinishing() || ShadowToast.getLatestToast() != null);
    }
}
