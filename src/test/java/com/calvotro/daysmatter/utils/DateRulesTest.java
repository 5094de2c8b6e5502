/*
 * Checks how DateHelper.getDateOffset counts days and how LunarCalendar converts between solar and
 * lunar dates, including leap months, yearly repeats and the end of its range. Every time is built
 * by day in the default zone. The offset test changes that zone, and restoreZone puts back the
 * zone saved when the test object was made.
 */
package com.calvotro.daysmatter.utils;

import com.calvotro.daysmatter.presenter.DatePresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {

    /**
     * Captured when the test object is made, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static Calendar day(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, and the Calendar takes the default zone
        // when created, so a zone set earlier applies.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 30);
        return calendar;
    }

    private static String ymd(Calendar c) {
        // The month is printed 1-based and without padding, e.g. "2020-5-23".
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void dateOffsetCountsWholeCalendarDaysSigned() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // the 23-hour day of the spring DST change, and times of day that differ
        assertEquals(2, DateHelper.getDateOffset(day(2021, 3, 15, 0), day(2021, 3, 13, 23)));
        assertEquals(-2, DateHelper.getDateOffset(day(2021, 3, 13, 23), day(2021, 3, 15, 0)));
        // One hour apart across a year boundary still counts as one day.
        assertEquals(1, DateHelper.getDateOffset(day(2021, 1, 1, 0), day(2020, 12, 31, 23)));
        // The span includes a leap February, hence 366.
        assertEquals(366, DateHelper.getDateOffset(day(2021, 1, 1, 9), day(2020, 1, 1, 9)));
        // The same date at different hours gives 0, since the time of day is ignored.
        assertEquals(0, DateHelper.getDateOffset(day(2021, 11, 7, 23), day(2021, 11, 7, 0)));
    }

    @Test
    public void lunarDatesConvertBothWaysWithLeapMonths() {
        LunarCalendar newYear = new LunarCalendar(day(2021, 2, 12, 8));
        assertEquals(2021, newYear.getYear());
        assertEquals(1, newYear.getMonth());
        assertEquals(1, newYear.getDay());
        assertEquals("正月初一", newYear.getMonthName() + newYear.getDayName());

        LunarCalendar leap = new LunarCalendar(day(2020, 5, 23, 8));
        assertTrue(leap.isLeapMonth());
        assertEquals("闰四月初一", leap.getMonthName() + leap.getDayName());
        assertEquals("2020-5-23", ymd(leap.getSolarCalendar()));
        // the plain fourth month comes before its leap month
        assertEquals("2020-4-23", ymd(new LunarCalendar(day(2020, 5, 23, 8)).set(2020, 4, false, 1).getSolarCalendar()));
        // From the leap month's first day, addOneMonth lands 29 days later: 8 days to the end of
        // May, plus 21.
        assertEquals("2020-6-21", ymd(leap.addOneMonth().getSolarCalendar()));
    }

    @Test
    public void lunarBirthdayFallsOnItsDayNextYear() {
        // Mid-Autumn, the 15th of the 8th month
        assertEquals("2024-9-17", ymd(new LunarCalendar(day(2023, 9, 29, 8)).addOneYear().getSolarCalendar()));
        // a leap-month birthday is kept in the plain month of the next year
        LunarCalendar leapBirthday = new LunarCalendar(day(2020, 6, 1, 8)).addOneYear();
        assertEquals("2021-5-21", ymd(leapBirthday.getSolarCalendar()));
        assertEquals("四月初十", leapBirthday.getMonthName() + leapBirthday.getDayName());

        // a yearly lunar event: its next day is the coming 15th of the 8th month
        Calendar today = Calendar.getInstance();
        // The result must fall on the same lunar month and day as the start date; the bound of 385
        // allows for a lunar year with a leap month, which lasts up to 385 days.
        Calendar next = DatePresenter.getRepeatedDueDateNew(day(2000, 9, 12, 8), 3, 1, true);
        LunarCalendar nextLunar = new LunarCalendar(next);
        assertEquals("八月十五", nextLunar.getMonthName() + nextLunar.getDayName());
        assertTrue(DateHelper.getDateOffset(next, today) >= 0 && DateHelper.getDateOffset(next, today) < 385);
    }

    @Test
    public void nothingPastLunar2099() {
        LunarCalendar last = new LunarCalendar(day(2099, 6, 1, 8));
        assertEquals(2099, last.getYear());
        // Past the last year it covers, addOneYear gives null rather than a date, and addOneMonth
        // does the same.
        assertNull(last.addOneYear());
        assertNull(new LunarCalendar(day(2100, 1, 10, 8)).addOneMonth());
    }
}
