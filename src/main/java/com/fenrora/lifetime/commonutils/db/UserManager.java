/*
 * Stores one User as a JSON string under key "user" in the private preferences file user_manager.
 * saveUser writes with apply, so the disk write happens in the background while getUser in the
 * same process sees the new value at once.
 */
package com.fenrora.lifetime.commonutils.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrora.lifetime.commonutils.bean.User;
import com.google.gson.Gson;

/**
 * Keeps the logged-in user on the device (as JSON in its own preferences file), so the session
 * outlives a restart. Saving null forgets it.
 */
public class UserManager {

    private static final String KEY_USER = "user";

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private UserManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("user_manager", Context.MODE_PRIVATE);
    }

    /**
     * A view of the store of the given context's application (the store itself is the one file).
     */
    public static UserManager getInstance(Context context) {
        return new UserManager(context);
    }

    public void saveUser(User user) {
        if (user == null) {
            sp.edit().remove(KEY_USER).apply();
        } else {
            sp.edit().putString(KEY_USER, gson.toJson(user)).apply();
        }
    }

    public User getUser() {
        String json = sp.getString(KEY_USER, null);
        // JSON saved before a field existed gives that field null or 0; an unreadable string makes
        // Gson throw instead of returning null.
        return json == null ? null : gson.fromJson(json, User.class);
    }
}
