package com.calvotro.clover_cloud.ui;

import android.app.Activity;

import com.calvotro.clover_common.ViewHelper;

import java.util.regex.Pattern;

// dp2px comes from clover_common's ViewHelper
public class CSCloudHelper extends ViewHelper {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    // At least 8 letters, digits or underscores, not starting with a digit (CSUserSignUpFragment's sign-up rules)
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z_][A-Za-z0-9_]{7,}$");

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean checkEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    public static boolean checkUserName(String userName) {
        return USER_NAME.matcher(userName).matches();
    }
}
