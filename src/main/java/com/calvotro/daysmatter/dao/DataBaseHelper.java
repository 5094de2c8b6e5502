/*
 * Opens one SQLite database through OrmLite and hands out a lazily created, cached DAO for each of
 * four model tables, in both a checked form that throws SQLException and a RuntimeExceptionDao
 * form that throws unchecked exceptions. getHelper keeps a single process-wide instance, and the
 * wrapper classes DateCateDao, DateContentDao, HistoryDao and ImageDao each take their
 * RuntimeExceptionDao from it. A schema upgrade drops all four tables through deleteAllTables.
 */
package com.calvotro.daysmatter.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvotro.daysmatter.models.BackgroundImageModel;
import com.calvotro.daysmatter.models.DateCateModel;
import com.calvotro.daysmatter.models.DateContentModel;
import com.calvotro.daysmatter.models.HistoryModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private Context context;
    /**
     * Each DAO field stays null until its getter first runs and is then reused on every later
     * call.
     */
    private Dao<DateContentModel, Integer> dateContentDao = null;
    private Dao<DateCateModel, Integer> dateCateDao = null;
    private Dao<HistoryModel, Integer> historyDao = null;
    private Dao<BackgroundImageModel, Integer> imageDao = null;

    /**
     * Same four models as above, but these wrappers turn SQLException into unchecked exceptions,
     * so callers need no throws clause.
     */
    private RuntimeExceptionDao<DateContentModel, Integer> dateContentRuntimeDao = null;
    private RuntimeExceptionDao<DateCateModel, Integer> dateCateRuntimeDao = null;
    private RuntimeExceptionDao<HistoryModel, Integer> historyRuntimeDao = null;
    private RuntimeExceptionDao<BackgroundImageModel, Integer> imageRuntimeDao = null;

    private DataBaseHelper(Context context) {
        // The version number 1 is what SQLite compares with the stored one; raising it makes
        // onUpgrade run on the next open.
        super(context, "DaysMatter.db", null, 1);
        this.context = context;
    }

    private static DataBaseHelper instance = null;

    /**
     * Uses the application context so the shared instance never holds an Activity; once created,
     * later calls ignore their context argument.
     */
    public static DataBaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // Any version change drops every table together with its stored rows.
        deleteAllTables();
    }

    /**
     * Throws SQLException if OrmLite cannot build the DAO for HistoryModel; the built DAO is
     * cached for later calls.
     */
    public Dao<HistoryModel, Integer> getHistoryDao() throws SQLException {
        if (null == historyDao) {

            historyDao = getDao(HistoryModel.class);
        }
        return historyDao;
    }

    public Dao<DateContentModel, Integer> getDateContentDao() throws SQLException {
        if (dateContentDao == null) {
            dateContentDao = getDao(DateContentModel.class);
        }
        return dateContentDao;
    }

    public Dao<DateCateModel, Integer> getDateCateDao() throws SQLException {
        if (dateCateDao == null) {
            dateCateDao = getDao(DateCateModel.class);
        }
        return dateCateDao;
    }

    public Dao<BackgroundImageModel, Integer> getImageDao() throws SQLException {
        if (imageDao == null)
            imageDao = getDao(BackgroundImageModel.class);
        return imageDao;
    }

    //使用RuntimeExceptionDao的创建或获取方法
    public RuntimeExceptionDao<HistoryModel, Integer> getHistoryRuntimeDao() {
        // Built once by OrmLite and cached, so HistoryDao and any other caller share the same
        // instance.
        if (historyRuntimeDao == null) {
            historyRuntimeDao = getRuntimeExceptionDao(HistoryModel.class);
        }
        return historyRuntimeDao;
    }


    public RuntimeExceptionDao<DateContentModel, Integer> getDateContentRuntimeDao() {
        if (dateContentRuntimeDao == null)
            dateContentRuntimeDao = getRuntimeExceptionDao(DateContentModel.class);
        return dateContentRuntimeDao;
    }

    public RuntimeExceptionDao<DateCateModel, Integer> getDateCateRuntimeDao() {
        if (dateCateRuntimeDao == null) {
            dateCateRuntimeDao = getRuntimeExceptionDao(DateCateModel.class);
        }
        return dateCateRuntimeDao;
    }

    public RuntimeExceptionDao<BackgroundImageModel, Integer> getImageRuntimeDao() {
        if (imageRuntimeDao == null)
            imageRuntimeDao = getRuntimeExceptionDao(BackgroundImageModel.class);
        return imageRuntimeDao;
    }

    /**
     * 删除表格
     */
    public void deleteAllTables() {
        // The true flag makes each drop ignore SQL errors such as a missing table; any
        // SQLException that still escapes is printed, and the tables after it in this order are
        // not dropped.
        try {
            TableUtils.dropTable(connectionSource, DateContentModel.class, true);
            TableUtils.dropTable(connectionSource, DateCateModel.class, true);
            TableUtils.dropTable(connectionSource, HistoryModel.class, true);
            TableUtils.dropTable(connectionSource, BackgroundImageModel.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
