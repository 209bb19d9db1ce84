/*
 * Stores one login flag in the app's default shared preferences, a different file from "MyPrefs",
 * where ParseContent keeps the user's id and email. While the key is absent, getIsLogin reports
 * false.
 */
package com.torverix.health.healthandcare.Authorization;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The login state, kept in the default shared preferences under "Islogin".
 */
public class PreferenceHelper {

    private static final String IS_LOGIN = "Islogin";
    private final SharedPreferences app_prefs;

    public PreferenceHelper(Context context) {
        app_prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putIsLogin(boolean loginOrOut) {
        // commit writes synchronously, so a read right after it sees the new value.
        app_prefs.edit().putBoolean(IS_LOGIN, loginOrOut).commit();
    }

    public boolean getIsLogin() {
        return app_prefs.getBoolean(IS_LOGIN, false);
    }
}
