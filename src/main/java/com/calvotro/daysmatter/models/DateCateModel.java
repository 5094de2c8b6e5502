/*
 * Maps one row of the ORMLite table dateCategory (id, name, creation time, last-modified time and
 * display order) and offers static helpers that forward each operation to one shared DateCateDao.
 * The DAO is created on first use from the Context passed in, and every later call reuses it. Most
 * helpers pass on the DAO's SQLException, but add and getAll declare none.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;

import com.calvotro.daysmatter.dao.DateCateDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "dateCategory")
@Deprecated
public class DateCateModel {
    /**
     * Holds the single cached DAO; it is assigned once and never cleared, so it outlives the
     * Context it was built from.
     */
    private static DateCateDao dateCateDao;

    /**
     * The database assigns the id on insert, and allowGeneratedIdInsert lets a non-zero id given
     * by the caller, as the id-taking constructors set, be stored as it is.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int categoryId;
    @DatabaseField
    private String catName;
    @DatabaseField
    private Date createdAt;
    @DatabaseField
    private Date lastModified;
    @DatabaseField
    private int displayOrder;

    /**
     * ORMLite calls this constructor before loading a row, so the current-time lastModified set
     * here is replaced by the stored value. Objects created this way in code keep that time, while
     * createdAt stays null.
     */
    public DateCateModel() {
        this.lastModified = Calendar.getInstance().getTime();
    }

    /**
     * Takes both timestamps as given; nothing ensures that lastModified is not earlier than
     * createdAt.
     */
    public DateCateModel(int id, String catName, Date createdAt, Date lastModified) {
        this.categoryId = id;
        this.catName = catName;
        this.createdAt = createdAt;
        this.lastModified = lastModified;
    }

    /**
     * Sets lastModified to now but leaves createdAt null and displayOrder 0.
     */
    public DateCateModel(int id, String catName) {
        this.categoryId = id;
        this.catName = catName;
        this.lastModified = Calendar.getInstance().getTime();
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public int getDisplayOrder() {return displayOrder;}

    public void setDisplayOrder(int displayOrder) {this.displayOrder = displayOrder;}

    // Dao ---------------------

    public static DateCateDao getDateCateDao(Context context) {
        // Builds the DAO only on the first call; a Context passed later is ignored.
        if (dateCateDao == null) {
            dateCateDao = new DateCateDao(context);
        }
        return dateCateDao;
    }

    public static void add(DateCateModel model, Context context) {
        getDateCateDao(context).createOrUpdate(model);
    }

    public static List<DateCateModel> getAll(Context context) {
        return getDateCateDao(context).queryAll();
    }

    public static List<DateCateModel> getAllCustom(Context context) throws SQLException {
        return getDateCateDao(context).queryAllCustom();
    }

    public static DateCateModel getModelById(Context context, int categoryId) throws SQLException {
        return getDateCateDao(context).searchByCatId(categoryId);
    }

    public static int deleteModelById(Context context, int categoryId) throws SQLException {
        return getDateCateDao(context).deleteById(categoryId);
    }

    public static void deleteAll(Context context) throws SQLException {
        getDateCateDao(context).deleteAll();
    }

    public static void deleteAllCustom(Context context) throws SQLException {
        getDateCateDao(context).deleteAllCustomData();
    }

    /**
     * Forwards to the DAO's resetIndex and, like the delete helpers, lets any SQLException reach
     * the caller.
     */
    public static void resetIndex(Context context) throws SQLException {
        getDateCateDao(context).resetIndex();
    }

    public static DateCateModel getModelByName(Context context, String categoryName) throws SQLException {
        return getDateCateDao(context).searchByCatName(categoryName);
    }

    public static boolean isModelExist(Context context, int categoryId) throws SQLException {
        return getDateCateDao(context).idExists(categoryId);
    }

}
