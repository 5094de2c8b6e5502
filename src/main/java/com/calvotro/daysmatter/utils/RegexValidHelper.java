/*
 * Returns false for null, otherwise whether the whole string matches Android's email address
 * pattern.
 */
package com.calvotro.daysmatter.utils;

import android.util.Patterns;

public class RegexValidHelper {

    public static boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
