/*
 * Plain in-memory holder, not a Realm object, for an event's ID, title, a day count and three
 * flags: selected, out of date and out of end date. Its setters return this, so calls can be
 * chained.
 */
package com.calvotro.daysmatter.models;

public class TrashEventItem {

    private String eventId;
    private String title;
    private int    days;
    private boolean isSelected;
    private boolean isOutOfDate;
    private boolean isOutOfEndDate;

    public String getEventId() {
        return eventId;
    }

    public TrashEventItem setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TrashEventItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getDays() {
        return days;
    }

    /**
     * There is no range check; any int, including a negative one, is stored as given.
     */
    public TrashEventItem setDays(int days) {
        this.days = days;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public TrashEventItem setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public boolean isOutOfDate() {
        return isOutOfDate;
    }

    public TrashEventItem setOutOfDate(boolean outOfDate) {
        isOutOfDate = outOfDate;
        return this;
    }

    public boolean isOutOfEndDate() {
        return isOutOfEndDate;
    }

    public TrashEventItem setOutOfEndDate(boolean outOfEndDate) {
        isOutOfEndDate = outOfEndDate;
        return this;
    }

    public TrashEventItem() {
    }

    /**
     * Leaves days at 0 and all three flags false until they are set.
     */
    public TrashEventItem(String eventId, String title) {
        this.eventId = eventId;
        this.title = title;
    }
}
