/*
 * Serializes the user with a fresh Gson on each call and keeps it under the key "user" in a
 * private preference file. apply writes to disk in the background, but later reads in this process
 * see the change at once.
 */
package com.obrilia.shreeram1app.Storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obrilia.shreeram1app.Model.User;

/** Keeps the logged-in user, as JSON, in the app's preferences. */
public class SharedPrefrense {

    private static final String PREFS = "shreeram1app";
    private final SharedPreferences preferences;

    public SharedPrefrense(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Null when no user is stored. */
    public User getUser() {
        // getString gives null for a missing key, and Gson turns a null string into a null User.
        return new Gson().fromJson(preferences.getString("user", null), User.class);
    }

    public void SaveUser(User user) {
        preferences.edit().putString("user", new Gson().toJson(user)).apply();
    }

    public void clear() {
        // Removes every key in the file, not only "user".
        preferences.edit().clear().apply();
    }
}
