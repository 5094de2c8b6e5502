/*
 * Persists one dated event as a row of the ORMLite table "dateContent" and offers static helpers
 * that pass each request to one DateContentDao. That DAO is created on the first helper call and
 * then reused for the life of the process, so only the first Context passed in is used to build
 * it. Both value constructors stamp createAt and lastModified with the current time. The category
 * queries treat category id 1 as "every record".
 */
package com.calvotro.daysmatter.models;

import android.content.Context;

import com.calvotro.daysmatter.dao.DateContentDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "dateContent")
@Deprecated
public class DateContentModel {

    /**
     * Generated by the database when the row is inserted. Only the nine-argument constructor or
     * setEventId preset it; otherwise it stays 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int eventId;
    @DatabaseField(canBeNull = false)
    private int categoryId;
    @DatabaseField(canBeNull = false)
    private Date createAt;
    /**
     * Kept separately from endDate. The seven-argument constructor sets endDate but leaves this
     * false.
     */
    @DatabaseField
    private boolean hasEndDate;
    @DatabaseField(canBeNull = true)
    private Date endDate;
    @DatabaseField
    private boolean lunarCalendar;
    @DatabaseField
    private boolean alwaysOnTop;
    @DatabaseField
    private int repeatType;
    @DatabaseField
    private String name;
    @DatabaseField(canBeNull = false)
    private Date dueDate;
    @DatabaseField
    private Date lastModified;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }


    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public boolean isLunarCalendar() {
        return lunarCalendar;
    }

    public void setLunarCalendar(boolean lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public boolean isAlwaysOnTop() {
        return alwaysOnTop;
    }

    public void setAlwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
    }

    public boolean isHasEndDate() {
        return hasEndDate;
    }

    public void setHasEndDate(boolean hasEndDate) {
        this.hasEndDate = hasEndDate;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Shared by all static helpers. Built lazily by getDateContentDao from whichever Context
     * arrives first; later Contexts are ignored.
     */
    private static DateContentDao dateContentDao;

    private static DateContentDao getDateContentDao(Context context){
        if(dateContentDao == null) dateContentDao = new DateContentDao(context);
        return dateContentDao;
    }

    public DateContentModel() {
    }

    /**
     * createAt and lastModified come from two separate Calendar calls, so they may differ by a few
     * milliseconds. eventId stays 0 and hasEndDate stays false.
     */
    public DateContentModel(int categoryId, Date endDate, boolean lunarCalendar, boolean alwaysOnTop, int repeatType, String name, Date dueDate){
        this.categoryId = categoryId;
        this.createAt = Calendar.getInstance().getTime();
        this.endDate = endDate;
        this.lunarCalendar = lunarCalendar;
        this.alwaysOnTop = alwaysOnTop;
        this.repeatType = repeatType;
        this.name = name;
        this.dueDate = dueDate;
        this.lastModified = Calendar.getInstance().getTime();
    }

    /**
     * Unlike the shorter constructor, this one also sets eventId and hasEndDate. createAt is still
     * reset to the current time, even when eventId names a row that already exists.
     */
    public DateContentModel(int eventId, int categoryId, boolean hasEndDate, Date endDate, boolean lunarCalendar, boolean alwaysOnTop, int repeatType, String name, Date dueDate){
        this.eventId = eventId;
        this.categoryId = categoryId;
        this.createAt = Calendar.getInstance().getTime();
        this.hasEndDate = hasEndDate;
        this.endDate = endDate;
        this.lunarCalendar = lunarCalendar;
        this.alwaysOnTop = alwaysOnTop;
        this.repeatType = repeatType;
        this.name = name;
        this.dueDate = dueDate;
        this.lastModified = Calendar.getInstance().getTime();
    }

    public static void add(Context context, DateContentModel model) {
        getDateContentDao(context).createOrUpdate(model);
    }

    public static List<DateContentModel> getAll(Context context) {
        return getDateContentDao(context).queryAll();
    }

    public static DateContentModel getModelById(Context context, int eventId) throws SQLException {
        return getDateContentDao(context).searchById(eventId);
    }

    public static List<DateContentModel> getModelByCatId(Context context, int catId) throws SQLException {
        return getDateContentDao(context).searchByCatId(catId);
    }

    public static int deleteModelById(Context context, int eventId) throws SQLException {
        return getDateContentDao(context).deleteById(eventId);
    }

    public static void deleteAllModels(Context context) throws SQLException {
        getDateContentDao(context).deleteAll();
    }

    /**
     * Category 1 counts all stored records, whatever their categoryId. Any other id counts only
     * matching rows, and a null result counts as 0. For example, with 5 rows of which 2 have
     * categoryId 3: catId 1 gives 5 and catId 3 gives 2.
     */
    public static int getNumByCatId(Context context, int catId) throws SQLException {
        int num = 0;
        if(catId == 1){
            num = getDateContentDao(context).queryAll().size();
        } else {
            List<DateContentModel> models = getDateContentDao(context).searchByCatId(catId);
            num = (models != null) ? models.size() : 0;
        }
        return num;
    }

    /**
     * Get current top date content
     */
    public static DateContentModel getTopModel(Context context) throws SQLException {
        // Returns the first record flagged alwaysOnTop, in the order the DAO returns them, or null
        // when the DAO returns null.
        List<DateContentModel> topModel = getDateContentDao(context).searchByOnTop(true);
        return (topModel != null) ? topModel.get(0) : null;
    }

    /**
     * Runs the same alwaysOnTop query as getTopModel but returns the whole list unchanged.
     */
    public static List<DateContentModel> getTopModels(Context context) throws SQLException {
        List<DateContentModel> topModel = getDateContentDao(context).searchByOnTop(true);
        return topModel;
    }

}
