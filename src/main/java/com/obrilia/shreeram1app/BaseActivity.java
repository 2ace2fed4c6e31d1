/*
 * Subclasses get their title from the starting Intent and a receiver that is registered in onStart
 * and unregistered in onStop, so broadcasts arrive only between those two calls.
 * onBroadcastReceived does nothing unless a subclass overrides it.
 */
package com.obrilia.shreeram1app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the "title" extra as the screen's title when one is given, and while the screen is shown
 * hands each broadcast of ACTION_BROADCAST to onBroadcastReceived.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String ACTION_BROADCAST = "com.obrilia.shreeram1app.BROADCAST";

    /**
     * One receiver per activity instance, so onStop unregisters the same object that onStart
     * registered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // Without the extra, the title is left as the activity would otherwise have it.
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(ACTION_BROADCAST);
        // From API 33 registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED keeps other
        // apps' broadcasts out. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop mirrors registering after super.onStart; unregistering
        // a receiver that is not registered throws.
        unregisterReceiver(receiver);
        super.onStop();
    }

    protected void onBroadcastReceived(Intent intent) {
    }
}
