/*
 * Debug logging under one tag; stamp appends the current epoch milliseconds directly to the
 * message.
 */
package com.calvotro.clover_app.helpers;

import android.util.Log;

public class LogHelper {
    public static final boolean LOG_ENABLE = true;

    private static final String TAG_STAMP = "STAMP_LOG";

    public static void stamp(String strMsg) {
        Log.d(TAG_STAMP, strMsg + String.valueOf(System.currentTimeMillis()));
    }
}
