/*
 * Wraps the history table's RuntimeExceptionDao with create-or-update, delete by date, delete of
 * all rows and lookup by date; the date lookup returns null rather than an empty list when nothing
 * matches.
 */
package com.calvotro.daysmatter.dao;

import android.content.Context;

import com.calvotro.daysmatter.models.HistoryModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class HistoryDao {

    private RuntimeExceptionDao<HistoryModel,Integer> historyDao;

    public HistoryDao(Context context){
        historyDao = DataBaseHelper.getHelper(context).getHistoryRuntimeDao();
    }

    public void createOrUpdate(HistoryModel historyModel){
        historyDao.createOrUpdate(historyModel);
    }

    /**
     * Matches only rows whose stored date equals the given Date exactly, and returns how many rows
     * were deleted.
     */
    public int deleteByDate(Date date) throws SQLException{
        DeleteBuilder<HistoryModel, Integer> deleteBuilder = historyDao.deleteBuilder();
        Where<HistoryModel, Integer> where = deleteBuilder.where();
        where.eq("date", date);

        return deleteBuilder
                .delete();
    }

    public void deleteAll(){
        historyDao.delete(queryAll());
    }

    public List<HistoryModel> queryAll(){
        return historyDao.queryForAll();
    }

    /**
     * Compares the date column with a String rather than a Date, so a row matches only if that
     * string equals the stored value; null means no rows.
     */
    public List<HistoryModel> searchByDate(String date) throws SQLException {
        List<HistoryModel> histories;
        histories = historyDao.queryBuilder()
                .where()
                .eq("date", date)
                .query();
        if(histories.size()>0){
            return histories;
        }
        return null;
    }
}
