/*
 * Lazily created singleton that keeps the application context and a single Volley RequestQueue,
 * built on first need and shared by every caller.
 */
package com.calvotro.daysmatter.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyRequest {

    private static RequestQueue requestQueue;

    private static VolleyRequest instance;

    private static Context context;

    /**
     * Only the first caller's context is used, because later getInstance calls return the existing
     * instance. The fields are static, so the queue outlives any one caller.
     */
    private VolleyRequest(Context context){
        this.context = context.getApplicationContext();
        requestQueue = getRequestQueue();
    }

    public static VolleyRequest getInstance(Context context){
        if (instance == null){
            instance = new VolleyRequest(context);
        }

        return instance;
    }

    public RequestQueue getRequestQueue(){
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
