package com.calvotro.daysmatter.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateHelper {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Whole calendar days from b to a (a - b), the time of day ignored: negative when a is before b.
     */
    public static long getDateOffset(Calendar a, Calendar b) {
        return getDayNumber(a) - getDayNumber(b);
    }

    private static long getDayNumber(Calendar calendar) {
        // Day numbers are taken in UTC from the calendar's own date fields. A local day may last
        // 23 or 25 hours across a DST change, which would spoil the division. For example, 1 March
        // 23:59 to 2 March 00:01 gives 1.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the time fields, so each date is an exact multiple of DAY_MILLIS.
        // Division therefore stays exact even for negative millis before 1970.
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / DAY_MILLIS;
    }

    /**
     * The day key of "today in history": month and day, "MM-dd" (the keys of the history data).
     */
    public static String getFormattedDate(Context context, Calendar calendar, boolean isLunar) {
        // The lunar key is month name plus day name, not "MM-dd".
        if (isLunar) {
            LunarCalendar lunarCalendar = new LunarCalendar(calendar);
            return lunarCalendar.getMonthName() + lunarCalendar.getDayName();
        }
        return new SimpleDateFormat("MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Styles: 1 date with weekday (date calculator results), 2 = DateFormat.MEDIUM (pickers),
     * 3 year "yyyy", 4 month "MM", 5 day "dd" (the history page's digits), 6 date and time (last sync),
     * 7 date and time to the second (backup time), 8 date and weekday (big dates list).
     * With isLunar the date is shown in the Chinese lunar calendar.
     */
    public static String getFormattedDate(Context context, Calendar calendar, int style, boolean isLunar) {
        // Styles 3 to 5 always give Gregorian digits, even with isLunar.
        if (isLunar && style != 3 && style != 4 && style != 5) {
            LunarCalendar lunarCalendar = new LunarCalendar(calendar);
            String text = lunarCalendar.getYear() + "年" + lunarCalendar.getMonthName() + lunarCalendar.getDayName();
            if (style == 1 || style == 8) {
                text += " " + new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
            }
            return text;
        }
        switch (style) {
            case 1:
                // FULL style in the default locale includes the weekday.
                return DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
            case 3:
                // Locale.US keeps the digits ASCII whatever the device locale is.
                return new SimpleDateFormat("yyyy", Locale.US).format(calendar.getTime());
            case 4:
                return new SimpleDateFormat("MM", Locale.US).format(calendar.getTime());
            case 5:
                return new SimpleDateFormat("dd", Locale.US).format(calendar.getTime());
            case 6:
                return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(calendar.getTime());
            case 7:
                return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(calendar.getTime());
            case 8:
                return DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.getTime())
                        + " " + new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
            // Style 2 and any unknown style end here.
            default:
                return DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.getTime());
        }
    }

    public static void resetCalendar(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
