/*
 * Keeps one broadcast alarm pending for the first second of the next day. On each delivery it
 * refreshes every widget through DatePresenter and then schedules the following day's alarm.
 */
package com.calvotro.daysmatter.ui.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calvotro.daysmatter.presenter.DatePresenter;

import java.util.Calendar;

/**
 * Refreshes the widgets when the day changes (an alarm just after midnight, re-armed each time).
 */
public class DateChangeReceiver extends BroadcastReceiver {

    /**
     * Tomorrow at 00:00:01, e.g. called at 23:59 on 3 March gives 4 March 00:00:01; the extra
     * second keeps the time after the day boundary.
     */
    public static void setDateChangeAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MILLISECOND, 0);
        int flags = Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // Fixed request code 0 and no extras give the same PendingIntent on every call, so
        // AlarmManager replaces the previous alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, DateChangeReceiver.class), flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; a sleeping device gets the refresh when it next wakes.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new DatePresenter(context).refreshAllWidgets();
        // Re-armed on every delivery, since each alarm fires only once.
        setDateChangeAlarm(context);
    }
}
