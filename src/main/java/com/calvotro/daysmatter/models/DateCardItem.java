/*
 * Carries one event card's display state (title, day count, due and end dates, category, repeat
 * settings and two request codes) and passes it between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order and
 * types. The end date travels only when hasEndDate is true, so that flag is written before it. The
 * constructors fill only some fields and leave the rest null, false or 0.
 */
package com.calvotro.daysmatter.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

public class DateCardItem implements Parcelable{

    public static final String FIELD_TITLE = "title";
    public static final String FIELD_DATE = "date";

    private String title;
    private String eventId;
    private int days;
    /**
     * Both out-of-date flags are stored as given; nothing in this class compares dueDate or
     * endDate with the current time to work them out.
     */
    private boolean isOutOfDate;
    private boolean isOutOfEndDate;
    private boolean isLunarCalendar;
    /**
     * Must be non-null before writeToParcel runs, because that method calls getTime() on it with
     * no check.
     */
    private Date dueDate;
    /**
     * May stay null while hasEndDate is false, since writeToParcel reads it only when the flag is
     * set.
     */
    private Date endDate;
    private boolean isOnTop;
    private int buildInCategoryId;
    private String categoryIdString;
    private int repeatType;
    private int repeatInterval;
    private boolean hasEndDate;
    private int requestCodeToday;
    private int requestCodeYesterday;

    public DateCardItem() {
    }

    public DateCardItem(String title, int days, boolean isOutOfDate, Date dueDate) {
        this.title = title;
        this.days = days;
        this.isOutOfDate = isOutOfDate;
        this.dueDate = dueDate;
    }

    public DateCardItem(String title, int days, boolean isOutOfDate, Date dueDate, Date endDate) {
        this.title = title;
        this.days = days;
        this.isOutOfDate = isOutOfDate;
        this.dueDate = dueDate;
        this.endDate = endDate;
    }

    public DateCardItem(String title, int days, boolean isOutOfDate, Date dueDate, Date endDate, int buildInCategoryId, boolean isLunarCalendar, int repeatType) {
        this.title = title;
        this.days = days;
        this.isOutOfDate = isOutOfDate;
        this.dueDate = dueDate;
        this.endDate = endDate;
        this.buildInCategoryId = buildInCategoryId;
        this.isLunarCalendar = isLunarCalendar;
        this.repeatType = repeatType;
    }

    public String getEventId() {
        return eventId;
    }

    public DateCardItem setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDueDate() {
        return this.dueDate;
    }

    public void setDueDate(Date date) {
        this.dueDate = date;
    }

    /**
     * Turns epoch milliseconds into a Date through a Calendar in the default time zone; the
     * instant does not change, so getDueDate().getTime() equals the argument.
     */
    public void setDueDate(long time){
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(time);
        this.dueDate = mCal.getTime();
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEndDate(long time){
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(time);
        this.endDate = mCal.getTime();
    }

    /**
     * Returns the same field as isOutOfDate(); the two getters are interchangeable.
     */
    public boolean getIsOutOfDate() {
        return isOutOfDate;
    }

    public void setOutOfDate(boolean isOutOfDate) {
        this.isOutOfDate = isOutOfDate;
    }

    public int getDays() {
        return this.days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isLunarCalendar() {
        return isLunarCalendar;
    }

    public void setLunarCalendar(boolean lunarCalendar) {
        isLunarCalendar = lunarCalendar;
    }

    public boolean isOutOfDate() {
        return isOutOfDate;
    }

    public int getBuildInCategoryId() {
        return buildInCategoryId;
    }

    public void setBuildInCategoryId(int buildInCategoryId) { this.buildInCategoryId = buildInCategoryId; }

    public String getCategoryIdString() {
        return categoryIdString;
    }

    public DateCardItem setCategoryIdString(String categoryIdString) {
        this.categoryIdString = categoryIdString;
        return this;
    }

    public boolean getOnTop() {
        return isOnTop;
    }

    public void setOnTop(boolean onTop) {
        isOnTop = onTop;
    }

    public boolean getHasEndDate() {
        return hasEndDate;
    }

    public void setHasEndDate(boolean hasEndDate) {
        this.hasEndDate = hasEndDate;
    }

    public boolean getIsOutOfEndDate() {
        return isOutOfEndDate;
    }

    public void setIsOutOfEndDate(boolean outOfEndDate) {
        isOutOfEndDate = outOfEndDate;
    }

    public int getRequestCodeToday() {
        return requestCodeToday;
    }

    public DateCardItem setRequestCodeToday(int requestCodeToday) {
        this.requestCodeToday = requestCodeToday;
        return this;
    }

    public int getRequestCodeYesterday() {
        return requestCodeYesterday;
    }

    public DateCardItem setRequestCodeYesterday(int requestCodeYesterday) {
        this.requestCodeYesterday = requestCodeYesterday;
        return this;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public DateCardItem setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing the order or type of any write here shifts every later read in
        // createFromParcel. For example, swapping the repeatType and repeatInterval writes would
        // load each value into the other field.
        dest.writeString(this.eventId);
        dest.writeInt(this.days);
        dest.writeString(this.title);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader counts only
        // 1 as true.
        dest.writeByte((byte) (this.isOutOfDate ? 1 : 0));
        dest.writeByte((byte) (this.isOutOfEndDate ? 1 : 0));
        dest.writeLong(this.dueDate.getTime());
        dest.writeInt(this.buildInCategoryId);
        // writeString accepts null, so eventId, title and categoryIdString may be null and come
        // back as null.
        dest.writeString(this.categoryIdString);
        dest.writeInt(this.repeatType);
        dest.writeInt(this.repeatInterval);
        dest.writeInt(this.requestCodeToday);
        dest.writeInt(this.requestCodeYesterday);
        dest.writeByte((byte) (this.isLunarCalendar ? 1 : 0));
        dest.writeByte((byte) (this.isOnTop ? 1 : 0));
        dest.writeByte((byte) (this.hasEndDate ? 1 : 0));
        // The long for the end date is added only when the flag byte just written was 1, so the
        // reader checks that byte before deciding whether to read it.
        if(this.hasEndDate){
            dest.writeLong(this.endDate.getTime());
        }
    }

    public static final Parcelable.Creator<DateCardItem> CREATOR = new Parcelable.Creator<DateCardItem>() {
        // Rebuilds the item by reading in the same order writeToParcel wrote, using setters on an
        // empty instance rather than a constructor.
        public DateCardItem createFromParcel(Parcel in) {
            DateCardItem dateCardItem = new DateCardItem();
            dateCardItem.setEventId(in.readString());
            dateCardItem.setDays(in.readInt());
            dateCardItem.setTitle(in.readString());
            dateCardItem.setOutOfDate(in.readByte() == 1);
            dateCardItem.setIsOutOfEndDate(in.readByte() == 1);
            // The due date's long is always present in the parcel, so this read never depends on a
            // flag.
            dateCardItem.setDueDate(new Date(in.readLong()));
            dateCardItem.setBuildInCategoryId(in.readInt());
            dateCardItem.setCategoryIdString(in.readString());
            dateCardItem.setRepeatType(in.readInt());
            dateCardItem.setRepeatInterval(in.readInt());
            dateCardItem.setRequestCodeToday(in.readInt());
            dateCardItem.setRequestCodeYesterday(in.readInt());
            dateCardItem.setLunarCalendar(in.readByte() == 1);
            dateCardItem.setOnTop(in.readByte() == 1);
            dateCardItem.setHasEndDate(in.readByte() == 1);
            // If the flag byte was 0, no long follows and endDate stays null, even if the sending
            // object held an end date.
            if(dateCardItem.getHasEndDate()){
                dateCardItem.setEndDate(new Date(in.readLong()));
            }
            return dateCardItem;
        }

        public DateCardItem[] newArray(int size) {
            return new DateCardItem[size];
        }
    };
}
