package com.calvotro.daysmatter.utils;

import java.util.Calendar;

/**
 * A date of the Chinese lunar calendar, lunar years 1900 to 2099 (the table runs to 2100 so that one step past
 * the last year can still be shown).
 */
public class LunarCalendar {

    /**
     * LUNAR_INFO is indexed by year - MIN_YEAR, so every static lookup needs a year from 1900 to
     * 2100; 2100 is the one entry past MAX_YEAR.
     */
    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2099;

    /**
     * One entry a lunar year from 1900: bits 15..4 = months 1..12 have 30 days (else 29), bits 3..0 = the leap
     * month (0 = none), bit 16 = the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520 // 2100
    };

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final Calendar solar;
    private int year;
    private int month;
    private int day;
    private boolean isLeapMonth;

    /**
     * The lunar date of a solar day (lunar 1900-01-01 is 1900-01-31).
     */
    public LunarCalendar(Calendar solarCalendar) {
        // Kept so getSolarCalendar returns the same zone and time of day as the input.
        solar = (Calendar) solarCalendar.clone();
        Calendar base = (Calendar) solarCalendar.clone();
        // Only the date is changed, so base keeps the input's zone and time of day.
        base.set(1900, Calendar.JANUARY, 31);
        // days out of the table's range show as its first or last day
        int offset = (int) Math.max(DateHelper.getDateOffset(solarCalendar, base), 0);
        year = MIN_YEAR;
        // Stops at 2100 at the latest, so a day past the table ends in lunar 2100 rather than
        // indexing past the array.
        while (year < MAX_YEAR + 1 && offset >= getYearDays(year)) {
            offset -= getYearDays(year);
            year++;
        }
        // Keeps the offset inside the year the loop stopped at, so a day past lunar 2100 becomes
        // that year's last day.
        offset = Math.min(offset, getYearDays(year) - 1);
        month = 1;
        isLeapMonth = false;
        // A leap month comes right after the plain month of the same number: with leap month 4 the
        // walk goes 4, leap 4, 5.
        while (offset >= getMonthDays(year, month, isLeapMonth)) {
            offset -= getMonthDays(year, month, isLeapMonth);
            if (!isLeapMonth && getLeapMonth(year) == month) {
                isLeapMonth = true;
            } else {
                isLeapMonth = false;
                month++;
            }
        }
        // The remaining offset is 0-based, so 0 left means day 1.
        day = offset + 1;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isLeapMonth() {
        return isLeapMonth;
    }

    /**
     * Sets the lunar date (the lunar picker's choice).
     */
    public LunarCalendar set(int year, int month, boolean isLeapMonth, int day) {
        this.year = year;
        this.month = month;
        this.isLeapMonth = isLeapMonth;
        this.day = day;
        return this;
    }

    /**
     * The next lunar month (the leap month counts as one), the day kept or cut to the month's last day.
     *
     * @return this, or null when it steps past the last year (2099)
     */
    public LunarCalendar addOneMonth() {
        // Already at 2100, one step past the last year.
        if (year > MAX_YEAR) {
            return null;
        }
        // From the plain month that has a leap, the next month is its leap month, with the same
        // number.
        if (!isLeapMonth && getLeapMonth(year) == month) {
            isLeapMonth = true;
        } else {
            isLeapMonth = false;
            month++;
            if (month > 12) {
                month = 1;
                year++;
            }
        }
        // Day 30 moved into a 29-day month becomes 29.
        day = Math.min(day, getMonthDays(year, month, isLeapMonth));
        // Stepping into 2100 still changes the fields, but the caller gets null.
        return year > MAX_YEAR ? null : this;
    }

    /**
     * The same month and day a lunar year later; a leap month becomes the plain month of that number unless the
     * next year has the same leap month; day 30 becomes 29 in a short month.
     *
     * @return this, or null when it steps past the last year (2099)
     */
    public LunarCalendar addOneYear() {
        if (year > MAX_YEAR) {
            return null;
        }
        year++;
        // A leap month stays a leap month only if the next year's leap month has the same number.
        if (isLeapMonth && getLeapMonth(year) != month) {
            isLeapMonth = false;
        }
        day = Math.min(day, getMonthDays(year, month, isLeapMonth));
        return year > MAX_YEAR ? null : this;
    }

    /**
     * The solar day of this lunar date, at the time of day of the calendar it was made from.
     */
    public Calendar getSolarCalendar() {
        // Days from lunar 1900-01-01 (solar 1900-01-31), the same base the constructor counts
        // from.
        int offset = 0;
        for (int i = MIN_YEAR; i < year; i++) {
            offset += getYearDays(i);
        }
        for (int i = 1; i < month; i++) {
            offset += getMonthDays(year, i, false);
            // Every month before this one also adds its leap month if it has one.
            if (getLeapMonth(year) == i) {
                offset += getMonthDays(year, i, true);
            }
        }
        // The leap month comes after the plain month of the same number, so that plain month is
        // added.
        if (isLeapMonth) {
            offset += getMonthDays(year, month, false);
        }
        offset += day - 1;
        Calendar result = (Calendar) solar.clone();
        // A clone of solar, so the result keeps its zone and time of day.
        result.set(1900, Calendar.JANUARY, 31);
        result.add(Calendar.DAY_OF_MONTH, offset);
        return result;
    }

    /**
     * The month as written in Chinese, e.g. "闰四月", "腊月".
     */
    public String getMonthName() {
        // month must be 1 to 12; index 10 and 11 give the names of months 11 and 12.
        return (isLeapMonth ? "闰" : "") + MONTH_NAMES[month - 1] + "月";
    }

    /**
     * The day as written in Chinese, e.g. "初一", "十五", "廿三", "三十".
     */
    public String getDayName() {
        // day must be 1 to 30: 1..10 take the 初 prefix (10 is 初十), 11..19 take 十, 21..29 take 廿.
        if (day <= 10) {
            return "初" + DAY_DIGITS[day - 1];
        } else if (day < 20) {
            return "十" + DAY_DIGITS[day - 11];
        } else if (day == 20) {
            return "二十";
        } else if (day < 30) {
            return "廿" + DAY_DIGITS[day - 21];
        }
        return "三十";
    }

    /**
     * The leap month of a lunar year, 0 when it has none.
     */
    public static int getLeapMonth(int year) {
        // The low four bits, so 0 to 15, with 0 for no leap month.
        return LUNAR_INFO[year - MIN_YEAR] & 0xf;
    }

    public static int getMonthDays(int year, int month, boolean isLeapMonth) {
        if (isLeapMonth) {
            // Bit 16 (0x10000) holds the leap month's length.
            return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
        }
        // Month 1 tests 0x8000 (bit 15) and month 12 tests 0x10 (bit 4).
        return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    /**
     * Twelve months of 29 or 30 days give 348 to 360 days; a leap month adds 29 or 30 more.
     */
    private static int getYearDays(int year) {
        int days = 0;
        for (int i = 1; i <= 12; i++) {
            days += getMonthDays(year, i, false);
        }
        if (getLeapMonth(year) != 0) {
            days += getMonthDays(year, getLeapMonth(year), true);
        }
        return days;
    }
}
