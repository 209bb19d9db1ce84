package com.torverix.health.healthandcare.DatabaseAdapter;

import android.content.Context;

import com.android.volley.Request;

/**
 * Sends the requests of the screens that ask for it with their context; they go through the
 * application's one request queue.
 */
public class Background {

    private static Background mInstance;

    private Background() {
    }

    /**
     * The context is not used; the one instance only forwards to MyApplication's queue.
     * synchronized keeps two threads from creating two instances.
     */
    public static synchronized Background getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Background();
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        MyApplication.getInstance().addToRequestQueue(req);
    }
}
