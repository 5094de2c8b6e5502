/*
 * Keeps app state in three private SharedPreferences files, each opened through the application
 * context so that the same file is read whatever context is passed. The sync time, sync mark, sync
 * switch, old-database flag, auto backup time, GaTrackIdNumber and channel push time live in the
 * app file behind typed getters and setters. The user and inbox files are handed out whole, so
 * callers read and write their own keys there. Every setter writes with apply(), which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.calvotro.daysmatter.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    /**
     * These names select the files on disk, so renaming one opens an empty file and leaves the
     * stored values behind.
     */
    private static final String PREFERENCE_NAME_APP = "PreferenceDaysMatter";
    private static final String PREFERENCE_NAME_USER = "PreferenceUser";
    private static final String PREFERENCE_NAME_INBOX = "PreferenceInbox";

    /**
     * The key strings are what gets stored, so changing one makes its getter return the default
     * for data saved under the old key.
     */
    private static final String KEY_LAST_SYNC_TIME = "LastSyncTime";
    private static final String KEY_LAST_SYNC_TIME_STRING = "LastSyncTimeString";
    private static final String KEY_SYNC_ENABLE = "SyncEnable";
    private static final String KEY_OLD_DB_CLEANED = "OldDBCleaned";
    private static final String KEY_LAST_AUTO_BACKUP_TIME = "LastAutoBackupTime";
    private static final String KEY_GA_TRACK_ID_NUMBER = "GaTrackIdNumber";
    private static final String KEY_LAST_CHANNEL_PUSH_TIME = "LastChannelPushTime";

    private static SharedPreferences getAppPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME_APP, Context.MODE_PRIVATE);
    }

    /**
     * The signed-in user's file ("token", "user"), cleared on sign-out.
     */
    public static SharedPreferences getUserPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME_USER, Context.MODE_PRIVATE);
    }

    /**
     * The cached inbox ("inbox").
     */
    public static SharedPreferences getInboxPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME_INBOX, Context.MODE_PRIVATE);
    }

    public static long getLastSyncTime(Context context) {
        // Returns 0 until a value is stored; the other long getters in this class do the same.
        return getAppPreference(context).getLong(KEY_LAST_SYNC_TIME, 0);
    }

    public static void setLastSyncTime(Context context, long time) {
        // apply() returns before the disk write, yet a read right after it still sees the new
        // value because the in-memory map is updated first.
        getAppPreference(context).edit().putLong(KEY_LAST_SYNC_TIME, time).apply();
    }

    /**
     * The server's "last_synced" mark, sent back with the next push.
     */
    public static String getLastSyncTimeString(Context context) {
        // Returns an empty string until a mark has been stored.
        return getAppPreference(context).getString(KEY_LAST_SYNC_TIME_STRING, "");
    }

    public static void setLastSyncTimeString(Context context, String time) {
        getAppPreference(context).edit().putString(KEY_LAST_SYNC_TIME_STRING, time).apply();
    }

    public static boolean isSyncEnable(Context context) {
        // Sync is off by default and reads false until setIsSyncEnable(true) is called.
        return getAppPreference(context).getBoolean(KEY_SYNC_ENABLE, false);
    }

    public static void setIsSyncEnable(Context context, boolean isSyncEnable) {
        getAppPreference(context).edit().putBoolean(KEY_SYNC_ENABLE, isSyncEnable).apply();
    }

    public static boolean isOldDBCleaned(Context context) {
        // Reads false until set, so a fresh install treats the old database as not yet cleaned.
        return getAppPreference(context).getBoolean(KEY_OLD_DB_CLEANED, false);
    }

    public static void setIsOldDBCleaned(Context context, boolean isCleaned) {
        getAppPreference(context).edit().putBoolean(KEY_OLD_DB_CLEANED, isCleaned).apply();
    }

    public static long getLastAutoBackupTime(Context context) {
        return getAppPreference(context).getLong(KEY_LAST_AUTO_BACKUP_TIME, 0);
    }

    public static void setLastAutoBackupTime(Context context, long time) {
        getAppPreference(context).edit().putLong(KEY_LAST_AUTO_BACKUP_TIME, time).apply();
    }

    public static int getGaTrackIdNumber(Context context) {
        return getAppPreference(context).getInt(KEY_GA_TRACK_ID_NUMBER, 0);
    }

    public static void setGaTrackIdNumber(Context context, int number) {
        getAppPreference(context).edit().putInt(KEY_GA_TRACK_ID_NUMBER, number).apply();
    }

    public static long getLastChannelPushTime(Context context) {
        return getAppPreference(context).getLong(KEY_LAST_CHANNEL_PUSH_TIME, 0);
    }

    public static void setLastChannelPushTime(Context context, long time) {
        getAppPreference(context).edit().putLong(KEY_LAST_CHANNEL_PUSH_TIME, time).apply();
    }
}
