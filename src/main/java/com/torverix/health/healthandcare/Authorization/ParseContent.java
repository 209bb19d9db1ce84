package com.torverix.health.healthandcare.Authorization;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answers to a login or a reservation ({"status": "true"|"false", "message": ...})
 * and keeps the user of a login.
 */
public class ParseContent {

    /**
     * This is the same preferences file as DoctorList and ReservationConfirmation use. The user_id
     * kept here is the one the reservation posts.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    private final Activity activity;
    private final PreferenceHelper preferenceHelper;

    public ParseContent(Activity activity) {
        this.activity = activity;
        preferenceHelper = new PreferenceHelper(activity);
    }

    /**
     * An answer that is not a JSON object reads as an empty object. isSuccess then gives false and
     * getMessage gives "".
     */
    private static JSONObject read(String response) {
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public boolean isSuccess(String response) {
        // optString gives "true" for both the text "true" and a JSON boolean true. A missing
        // status or any other value counts as failure.
        return read(response).optString("status").equals("true");
    }

    public String getMessage(String response) {
        return read(response).optString("message");
    }

    /**
     * Keeps the logged in user's id and email in "MyPrefs" and marks the login.
     */
    public void saveInfo(String response) {
        // Fields missing from the answer are stored as "". commit writes them before the login
        // flag is set.
        JSONObject user = read(response);
        activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("user_id", user.optString("user_id"))
                .putString("email", user.optString("email"))
                .commit();
        preferenceHelper.putIsLogin(true);
    }
}
