/*
 * Holds backup constants and reads manifest meta-data of the app's own package; getChannel wraps
 * getMetaData with a fallback value.
 */
package com.calvotro.daysmatter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CommonFields {

    public static final String BACKUP_ENCRYPT_KEY = "DaysMatterBackup";
    public static final String BACKUP_FILE_SUFFIX = ".dmabak";

    /**
     * The store channel: the manifest meta-data "CHANNEL", "default" when it is missing.
     */
    public static String getChannel(Context context) {
        String channel = getMetaData(context, "CHANNEL");
        return channel == null ? "default" : channel;
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data of any type is turned into text, e.g. an integer value 5 becomes "5".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data
        }
        // Null both when the key is absent and when the package info cannot be read.
        return null;
    }
}
