/*
 * Wraps the event table's RuntimeExceptionDao with create-or-update, deletes by eventId or of all
 * rows, and lookups by category, by the alwaysOnTop flag or by eventId. The list lookups return
 * null instead of an empty list, so every caller has to check for null.
 */
package com.calvotro.daysmatter.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calvotro.daysmatter.models.DateContentModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DateContentDao {
    private Context context;
    private RuntimeExceptionDao<DateContentModel,Integer>  dateContentDao;
    SharedPreferences preferences;


    /**
     * The application context keeps this object from holding an Activity and is also what
     * DataBaseHelper.getHelper receives.
     */
    public DateContentDao(Context context){
        this.context = context.getApplicationContext();
        dateContentDao = DataBaseHelper.getHelper(this.context).getDateContentRuntimeDao();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public void createOrUpdate(DateContentModel dateContentModel){
        dateContentDao.createOrUpdate(dateContentModel);
    }

    /**
     * Removes rows whose eventId column equals Id and returns the count, 0 when none match.
     */
    public int deleteById(int Id) throws SQLException{
        DeleteBuilder<DateContentModel, Integer> deleteBuilder = dateContentDao.deleteBuilder();
        Where<DateContentModel, Integer> where = deleteBuilder.where();
        where.eq("eventId", Id);

        return deleteBuilder
                .delete();
    }

    /**
     * Reads all rows first, then deletes exactly that list.
     */
    public void deleteAll(){
        dateContentDao.delete(queryAll());
    }

    public List<DateContentModel> queryAll(){
        return dateContentDao.queryForAll();
    }

    public List<DateContentModel> searchByCatId(int catId) throws SQLException {
        List<DateContentModel> dateContents = null;
        dateContents = dateContentDao.queryBuilder()
                .where()
                .eq("categoryId", catId)
                .query();
        // A query with no rows yields null here, not an empty list.
        if(dateContents!=null) {
            if(dateContents.size() > 0)
            return dateContents;
        }
        return null;
    }

    /**
     * Matches rows whose alwaysOnTop column equals isOnTop; returns null when none match.
     */
    public List<DateContentModel> searchByOnTop(boolean isOnTop) throws SQLException {

        List<DateContentModel> dateContents = null;
        dateContents = dateContentDao.queryBuilder()
                .where()
                .eq("alwaysOnTop", isOnTop)
                .query();
        if(dateContents.size()>0){
            return dateContents;
        }
        return null;
    }

    public DateContentModel searchById(int eventId) throws SQLException {
        List<DateContentModel> dateContentModel;
        dateContentModel = dateContentDao.queryBuilder()
                .where()
                .eq("eventId", eventId)
                .query();
        // Returns the first row with that eventId, or null when there is none.
        if(dateContentModel.size()>0){
            return dateContentModel.get(0);
        }
        return null;
    }
}
