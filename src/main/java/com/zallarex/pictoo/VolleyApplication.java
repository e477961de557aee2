package com.zallarex.pictoo;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application. Holds the one Volley request queue that every screen shares, and creates the
 * first-time flag that the gallery reads.
 */
public class VolleyApplication extends Application {

    private static VolleyApplication INSTANCE;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        ActivityHome.shPref = new FirstTimeHelpPreference(this);
    }

    public static VolleyApplication getInstance() {
        return INSTANCE;
    }

    /** Creates the queue on first use. */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
