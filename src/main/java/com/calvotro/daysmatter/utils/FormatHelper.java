/*
 * Builds an event card's localized texts from string resources through MessageFormat. Date
 * overloads convert to Calendar, with null kept as null, and then use DateHelper styles: 8 for the
 * long date line, 2 for the short one.
 */
package com.calvotro.daysmatter.utils;

import android.content.Context;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The texts of an event card: its title line ("Days until …") and its date line.
 */
public class FormatHelper {

    /**
     * A null endDate stays null, so the ended form is not used.
     */
    public static String getDateCardDueDateText(Date dueDate, Date endDate, boolean isOutOfDate,
                                                boolean isOutOfEndDate, boolean isLunar, Context context) {
        return getDateCardDueDateText(toCalendar(dueDate), toCalendar(endDate), isOutOfDate, isOutOfEndDate,
                isLunar, context);
    }

    /**
     * "Target date: …" for a day to come, "Start date: …" for a day passed, "… – …" once the end date is passed.
     */
    public static String getDateCardDueDateText(Calendar dueDate, Calendar endDate, boolean isOutOfDate,
                                                boolean isOutOfEndDate, boolean isLunar, Context context) {
        String dueText = DateHelper.getFormattedDate(context, dueDate, 8, isLunar);
        // The ended form needs both flags; a passed end date with a null endDate falls back to the
        // past text.
        if (isOutOfEndDate && endDate != null) {
            return MessageFormat.format(context.getString(R.string.card_date_ended),
                    dueText, DateHelper.getFormattedDate(context, endDate, 8, isLunar));
        }
        return MessageFormat.format(
                context.getString(isOutOfDate ? R.string.card_date_past : R.string.card_date_future), dueText);
    }

    /**
     * The date alone (widgets), or "… – …" once the end date is passed.
     */
    public static String getDateCardShortDueDateText(Date dueDate, Date endDate, boolean isOutOfDate,
                                                     boolean isOutOfEndDate, boolean isLunar, Context context) {
        // Style 2 gives a medium date, or the lunar date when isLunar is set.
        String dueText = DateHelper.getFormattedDate(context, toCalendar(dueDate), 2, isLunar);
        if (isOutOfEndDate && endDate != null) {
            return MessageFormat.format(context.getString(R.string.card_date_ended),
                    dueText, DateHelper.getFormattedDate(context, toCalendar(endDate), 2, isLunar));
        }
        return dueText;
    }

    /**
     * A day count of 0 counts as today.
     */
    public static String getDateCardTitle(DateCardItem dateCardItem, Context context) {
        return getDateCardTitle(dateCardItem.getTitle(), dateCardItem.getDays() == 0,
                dateCardItem.getIsOutOfDate(), dateCardItem.getIsOutOfEndDate(), context);
    }

    public static String getDateCardTitle(String title, boolean isToday, boolean isOutOfDate,
                                          boolean isOutOfEndDate, Context context) {
        int resId;
        // Precedence: ended beats today, today beats past, so an ended event is never shown as
        // today.
        if (isOutOfEndDate) {
            resId = R.string.card_title_ended;
        } else if (isToday) {
            resId = R.string.is_today;
        } else if (isOutOfDate) {
            resId = R.string.card_title_past;
        } else {
            resId = R.string.card_title_future;
        }
        return MessageFormat.format(context.getString(resId), title);
    }

    /**
     * Only the language part of the locale is checked, so any Chinese region matches.
     */
    public static boolean isLanguageZh(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    private static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
