/*
 * Adds lookups for screen height and navigation bar height, both in pixels, to the inherited view
 * helpers.
 */
package com.calvotro.clover_app.helpers;

import android.content.Context;
import android.content.res.Resources;

import com.calvotro.clover_common.ViewHelper;

// dp2px and getScreenWidth come from clover_common's ViewHelper
public class DimenHelper extends ViewHelper {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Asks the platform for its own dimension by name. An id of zero means none is defined, so
        // the height is 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
