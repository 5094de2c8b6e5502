/*
 * Keeps six app settings in static fields, backed by one private SharedPreferences file. Each
 * getter loads every value from the file on its first call while nothing is loaded. Each setter
 * updates the static field and then writes the file with apply. Because the fields are static, the
 * cache is shared across the process. Once loaded, getters no longer see changes made to the file
 * by other code.
 */
package com.calvotro.clover_app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    /**
     * File that holds all six cached values.
     */
    private static final String PREFERENCE_NAME_ALERT_DEFAULT = "PREFERENCE_Name_ALERT_DEFAULE";
    private static final String PREFERENCE_KEY_LAST_ALERT_TIME = "PREFERENCE_Key_LAST_ALERT_TIME";
    private static final String PREFERENCE_KEY_OPEN_TIME = "PREFERENCE_KEY_OPEN_TIME";
    private static final String PREFERENCE_UNLOCKED = "PREFERENCE_UNLOCKED";
    private static final String PREFERENCE_TIME_STAMP = "PREFERENCE_TIME_STAMP";

    private static final String PREFERENCE_IGNORE_VERSION = "PREFERENCE_IGNORE_VERSION";
    private static final String PREFERENCE_INTRO_JSON = "PREFERENCE_INTRO_JSON";
    /**
     * Second file, reached only through getAlertIdPreference; none of its values are cached here.
     */
    private static final String PREFERENCE_NAME_ALERT = "PREFERENCE_Name_ALERT";
    /**
     * Getters trigger a load only while this is false, and it is never reset. Calling
     * initPreferences directly rereads the file whatever its value.
     */
    private static boolean isInit = false;

    private static boolean isUnLocked = false;
    private static long lastAlertTime;
    private static int openTime;
    private static long timeStamp;
    private static int ignoreVersion;
    private static String introJson;

    /**
     * Defaults apply when a key is absent: 0 for both times and ignoreVersion, 1 for openTime,
     * false for unlocked and null for the intro JSON. On a fresh install, getOpenTime therefore
     * returns 1.
     */
    public static void initPreferences(Context context) {
        isInit = true;
        lastAlertTime = getDefaultPreference(context).getLong(PREFERENCE_KEY_LAST_ALERT_TIME, 0);
        openTime = getDefaultPreference(context).getInt(PREFERENCE_KEY_OPEN_TIME, 1);
        isUnLocked = getDefaultPreference(context).getBoolean(PREFERENCE_UNLOCKED, false);
        timeStamp = getDefaultPreference(context).getLong(PREFERENCE_TIME_STAMP, 0);
        ignoreVersion = getDefaultPreference(context).getInt(PREFERENCE_IGNORE_VERSION, 0);
        introJson = getDefaultPreference(context).getString(PREFERENCE_INTRO_JSON, null);
    }

    public static SharedPreferences getDefaultPreference(Context context) {
        // Uses the application context, so the returned preferences do not depend on the caller's
        // context object.
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME_ALERT_DEFAULT, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getAlertIdPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME_ALERT, Context.MODE_PRIVATE);
    }

    //LAST_ALERT
    public static long getLastAlertTime(Context context) {
        if (!isInit) {
            initPreferences(context);
        }
        return lastAlertTime;
    }

    /**
     * If a setter runs before any getter, the next getter loads from the file. apply has already
     * updated the in-memory preferences by then, so the reread value matches.
     */
    public static void setLastAlertTime(Context context, long lastAlert) {
        SharedPreferencesHelper.lastAlertTime = lastAlert;
        getDefaultPreference(context).edit().putLong(PREFERENCE_KEY_LAST_ALERT_TIME, lastAlert).apply();
    }

    // OPEN_TIME
    public static int getOpenTime(Context context) {
        if (!isInit) {
            initPreferences(context);
        }
        return openTime;
    }

    public static void setOpenTime(Context context, int openTime) {
        // The parameter shadows the static field, so the class name is needed to reach the field.
        SharedPreferencesHelper.openTime = openTime;
        getDefaultPreference(context).edit().putInt(PREFERENCE_KEY_OPEN_TIME, openTime).apply();
    }

    //TIME_STAMP

    public static long getTimeStamp(Context context) {
        if (!isInit) {
            initPreferences(context);
        }
        return timeStamp;
    }

    public static void setTimeStamp(Context context, long time_stamp) {
        SharedPreferencesHelper.timeStamp = time_stamp;
        getDefaultPreference(context).edit().putLong(PREFERENCE_TIME_STAMP, time_stamp).apply();
    }

    //PREFERENCE_IGNORE_VERSION
    public static int getIgnoreVersion(Context context) {
        if (!isInit) {
            initPreferences(context);
        }
        return ignoreVersion;
    }

    public static void setIgnoreVersion(Context context, int ignoreVersion) {
        SharedPreferencesHelper.ignoreVersion = ignoreVersion;
        getDefaultPreference(context).edit().putInt(PREFERENCE_IGNORE_VERSION, ignoreVersion).apply();
    }

    // PREFERENCE_INTRO_JSON
    public static String getIntroJson(Context context) {
        if (!isInit) {
            initPreferences(context);
        }
        return introJson;
    }

    public static void setIntroJson(Context context, String introJson) {
        SharedPreferencesHelper.introJson = introJson;
        // Android treats a null string passed to putString as removing the key, so a later load
        // returns the null default.
        getDefaultPreference(context).edit().putString(PREFERENCE_INTRO_JSON, introJson).apply();
    }

    /**
     * Same lazy load as the other getters; this one returns false until unlocked is stored as
     * true.
     */
    public static boolean getIsUnlock(Context context) {
        if (!isInit) {
            initPreferences(context);
        }
        return isUnLocked;
    }

    public static void setIsUnlock(Context context, boolean isUnLocked) {
        SharedPreferencesHelper.isUnLocked = isUnLocked;
        getDefaultPreference(context).edit().putBoolean(PREFERENCE_UNLOCKED, isUnLocked).apply();
    }
}
