/*
 * Static pixel helpers: dp to px with rounding, the screen width, and the screen height less the
 * status bar.
 */
package com.calvotro.clover_common;

import android.content.Context;
import android.content.res.Resources;

public class ViewHelper {

    public static int dp2px(float dp) {
        // Uses the system's display density rather than a given context's. Adding 0.5 before
        // truncating rounds the result: 10 dp at a density of 2.625 gives 26.25 + 0.5, so 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height the app has: the screen less the status bar.
     */
    public static int getAppScreenHeight(Context context) {
        Resources resources = context.getResources();
        int statusBarHeight = 0;
        // An id of zero means the platform defines no such dimension, so nothing is subtracted.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = resources.getDimensionPixelSize(id);
        }
        return resources.getDisplayMetrics().heightPixels - statusBarHeight;
    }
}
