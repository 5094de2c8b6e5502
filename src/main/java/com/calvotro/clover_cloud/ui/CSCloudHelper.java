/*
 * Adds a status bar height lookup and checks for email and user name input to the inherited view
 * helpers.
 */
package com.calvotro.clover_cloud.ui;

import android.app.Activity;

import com.calvotro.clover_common.ViewHelper;

import java.util.regex.Pattern;

// dp2px comes from clover_common's ViewHelper
public class CSCloudHelper extends ViewHelper {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean checkEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    // At least 8 characters, not starting with a digit (CSUserSignUpFragment's sign-up rules)
    public static boolean checkUserName(String userName) {
        return userName.length() >= 8 && !Character.isDigit(userName.charAt(0));
    }
}
