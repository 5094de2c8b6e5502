/*
 * Schedules, cancels and delivers event reminders through AlarmManager broadcasts that come back
 * to this receiver. setAlarm(context, card) reads the reminder settings and arms two separate
 * alarms per event, one for the due day and one for the day before. Each alarm is told apart by
 * the card's own request code for that kind. When an alarm fires, onReceive reloads the event from
 * Realm and posts a notification that opens DetailActivity. It then calls setAlarm again so the
 * next occurrence is armed, which keeps repeating events reminding without any outside scheduler.
 */
package com.calvotro.daysmatter.ui.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.utils.AlarmHelper;

import java.util.Calendar;

import io.realm.Realm;

/**
 * Event reminders: on the day and the day before, at the times the reminder settings hold.
 * Re-arms every reminder after a reboot.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Channel id shared by createNotificationChannel and the API 26+ Notification.Builder in
     * onReceive; both must use the same value or notifications go to a channel that does not
     * exist.
     */
    public static final String CHANNEL_ID = "reminder";
    /**
     * Set on every alarm intent; onReceive only checks for BOOT_COMPLETED, so any other broadcast
     * reaching this receiver is handled as an alarm.
     */
    private static final String ACTION_ALARM = "com.calvotro.daysmatter.ALARM";
    /**
     * Extras read back in onReceive; a missing IsToday extra defaults to true there.
     */
    private static final String EXTRA_EVENT_ID = "EventId";
    private static final String EXTRA_IS_TODAY = "IsToday";

    public AlarmReceiver() {
    }

    /**
     * Channels exist only from API 26, so older versions skip this and use the channel-less
     * builder.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.alarm_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /**
     * Defaults when nothing is stored: both reminders on, at 9:00. Each of the two calls cancels
     * its own alarm first, so this also applies changed settings.
     */
    public static void setAlarm(Context context, DateCardItem card) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        setAlarm(context, card, true, preferences.getBoolean("PreferenceAlarmToday", true),
                preferences.getInt("PreferenceAlarmTodayHour", 9), preferences.getInt("PreferenceAlarmTodayMinute", 0));
        setAlarm(context, card, false, preferences.getBoolean("PreferenceAlarmYesterday", true),
                preferences.getInt("PreferenceAlarmYesterdayHour", 9), preferences.getInt("PreferenceAlarmYesterdayMinute", 0));
    }

    /**
     * Sets the reminder for the next due day (or the day before it) whose time has not passed yet.
     */
    private static void setAlarm(Context context, DateCardItem card, boolean isToday, boolean enabled, int hour, int minute) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so only the request code keeps the day-of and
        // day-before alarms of one event from replacing each other.
        PendingIntent pendingIntent = getAlarmIntent(context, card.getEventId(),
                isToday ? card.getRequestCodeToday() : card.getRequestCodeYesterday(), isToday);
        // Cancelled before the enabled check so that turning a reminder off, or changing its time,
        // removes the alarm armed earlier.
        alarmManager.cancel(pendingIntent);
        if (!enabled) {
            return;
        }
        // Tries offset 0, then 1, with DatePresenter.getRepeatedDueDateNew; the second try is used
        // only when the first reminder time has already passed.
        for (int extra = 0; extra < 2; extra++) {
            Calendar dueDate = Calendar.getInstance();
            dueDate.setTime(card.getDueDate());
            Calendar time = DatePresenter.getRepeatedDueDateNew(dueDate, card.getRepeatType(),
                    card.getRepeatInterval(), extra, card.isLunarCalendar());
            // No due date from the presenter means no alarm; the old one is already cancelled.
            if (time == null) {
                return;
            }
            // DAY_OF_YEAR rolls over month and year, e.g. a 1 January due date gives a reminder on
            // 31 December of the year before.
            if (!isToday) {
                time.add(Calendar.DAY_OF_YEAR, -1);
            }
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, minute);
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            // Only a future time is armed; RTC_WAKEUP wakes the device. On API 19+ set may be
            // delivered inexactly by the system.
            if (time.getTimeInMillis() > System.currentTimeMillis()) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
                return;
            }
            // With repeat type 0 the loop stops after the first try, so such an event whose
            // reminder time has passed gets no alarm.
            if (card.getRepeatType() == 0) {
                return;
            }
        }
    }

    /**
     * The request codes live on the stored card, so an id with no card in Realm cancels nothing.
     */
    public static void cancelAlarm(Context context, String eventId) {
        Realm realm = Realm.getDefaultInstance();
        DateCardItem card = DatePresenter.getDateCardById(realm, eventId);
        realm.close();
        if (card != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(getAlarmIntent(context, eventId, card.getRequestCodeToday(), true));
            alarmManager.cancel(getAlarmIntent(context, eventId, card.getRequestCodeYesterday(), false));
        }
    }

    private static PendingIntent getAlarmIntent(Context context, String eventId, int requestCode, boolean isToday) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_ALARM);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_IS_TODAY, isToday);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code instead of keeping stale ones.
        return PendingIntent.getBroadcast(context, requestCode, intent, getFlags());
    }

    private static int getFlags() {
        // FLAG_IMMUTABLE exists from API 23; from API 31 a mutability flag is required when
        // creating a PendingIntent.
        return Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The boot broadcast is also routed here, because alarms do not survive a reboot.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AlarmHelper.setAllAlarm(context);
            return;
        }
        boolean isToday = intent.getBooleanExtra(EXTRA_IS_TODAY, true);
        Realm realm = Realm.getDefaultInstance();
        DateCardItem card = DatePresenter.getDateCardById(realm, intent.getStringExtra(EXTRA_EVENT_ID));
        realm.close();
        // The event was deleted after its alarm was armed; no notification is posted and nothing
        // is re-armed.
        if (card == null) {
            return;
        }
        Intent openIntent = new Intent(context, DetailActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same extras as a widget row click, so DetailActivity treats a tapped notification like a
        // widget entry.
        openIntent.putExtra("EventPosition", 0);
        openIntent.putExtra("EventId", card.getEventId());
        openIntent.putExtra("IntentFrom", 1);
        // The today request code is used for both reminder kinds; the extras are identical, so
        // FLAG_UPDATE_CURRENT overwriting them changes nothing.
        PendingIntent contentIntent = PendingIntent.getActivity(context, card.getRequestCodeToday(), openIntent, getFlags());
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(card.getTitle())
                .setContentText(context.getString(isToday ? R.string.alarm_notify_today : R.string.alarm_notify_yesterday))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(isToday ? card.getRequestCodeToday() : card.getRequestCodeYesterday(), builder.build());
        // At this point the fired reminder time is no longer in the future, so setAlarm moves on
        // to the next occurrence, or stops for repeat type 0.
        setAlarm(context, card);
    }
}
