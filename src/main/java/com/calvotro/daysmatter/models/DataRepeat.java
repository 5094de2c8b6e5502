/*
 * Pairs a display title and an optional subtitle with an int value. The setters return this for
 * chaining, and the two-argument constructor leaves the subtitle null.
 */
package com.calvotro.daysmatter.models;

public class DataRepeat {

    String textTitle;

    String textSubTitle;

    public String getTextTitle() {
        return textTitle;
    }

    public DataRepeat setTextTitle(String textTitle) {
        this.textTitle = textTitle;
        return this;
    }

    /**
     * Callers choose the value; this class gives it no meaning and no range.
     */
    int value;

    public String getTextSubTitle() {
        return textSubTitle;
    }

    public DataRepeat setTextSubTitle(String textSubTitle) {
        this.textSubTitle = textSubTitle;
        return this;
    }

    public int getValue() {
        return value;
    }

    public DataRepeat setValue(int value) {
        this.value = value;
        return this;
    }

    public DataRepeat(String textTitle, int value) {
        this.textTitle = textTitle;
        this.value = value;
    }

    public DataRepeat(String textTitle, String textSubTitle, int value) {
        this.textTitle = textTitle;
        this.textSubTitle = textSubTitle;
        this.value = value;
    }
}
