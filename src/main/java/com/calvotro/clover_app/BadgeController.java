/*
 * Decides how many badge items to show by comparing the badge's timestamp against a stored one.
 * Clearing stores the given timestamp, so any badge not newer than it reports zero.
 */
package com.calvotro.clover_app;

import android.content.Context;

import com.calvotro.clover_app.helpers.SharedPreferencesHelper;
import com.calvotro.clover_app.models.HonoredModel;

public class BadgeController {
    public static int getBadgeNum(Context context, HonoredModel honoredModel) {
        if (honoredModel == null || honoredModel.getBadge() == null) {
            return 0;
        }
        HonoredModel.BadgeEntity badge = honoredModel.getBadge();
        long timeStamp = badge.getTimestamp();
        long oldStamp = SharedPreferencesHelper.getTimeStamp(context);
        // The comparison is strict: a badge stamped 100 against a stored 100 yields 0, while 101
        // yields its count.
        if (timeStamp > oldStamp) {
            return badge.getNum();
        }
        return 0;
    }

    public static void clearCurrentBadge(Context context, long timeStamp) {
        SharedPreferencesHelper.setTimeStamp(context, timeStamp);
    }
}
