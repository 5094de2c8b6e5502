package com.calvotro.daysmatter.utils;

import android.os.Build;

public class PackageHelper {

    /**
     * Samsung's Android 5.0 / 5.1 material DatePicker crashes; those devices get the Holo picker.
     */
    public static boolean isBrokenSamsungDevice() {
        // API levels 21 and 22 are Android 5.0 and 5.1; the maker name is matched ignoring case.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22;
    }
}
