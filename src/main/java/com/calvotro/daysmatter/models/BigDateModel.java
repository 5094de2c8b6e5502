/*
 * Holds one date entry's title, date text, day count, and flags for whether it falls today or has
 * already passed. Entries are ordered by day count, in a direction that depends on the passed
 * flag.
 */
package com.calvotro.daysmatter.models;

public class BigDateModel implements Comparable{

    private String title;
    private String date;
    private int days;
    private boolean isTheDay;
    private boolean isPassed;

    public String getTitle() {
        return title;
    }

    public BigDateModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDate() {
        return date;
    }

    public BigDateModel setDate(String date) {
        this.date = date;
        return this;
    }

    public int getDays() {
        return days;
    }

    public BigDateModel setDays(int days) {
        this.days = days;
        return this;
    }

    public boolean isTheDay() {
        return isTheDay;
    }

    public BigDateModel setTheDay(boolean theDay) {
        isTheDay = theDay;
        return this;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public BigDateModel setPassed(boolean passed) {
        isPassed = passed;
        return this;
    }

    public BigDateModel() {
    }

    public BigDateModel(String title, String date, int days, boolean isTheDay, boolean isPassed) {
        this.title = title;
        this.date = date;
        this.days = days;
        this.isTheDay = isTheDay;
        this.isPassed = isPassed;
    }

    @Override
    public int compareTo(Object another) {
        if(this.isPassed) {
            return ((BigDateModel) another).getDays() - this.getDays();
        }

        return this.getDays() - ((BigDateModel) another).getDays();
    }
}
