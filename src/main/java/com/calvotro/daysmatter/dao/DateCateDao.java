/*
 * Wraps the category table's RuntimeExceptionDao with a create-or-update that stamps a creation
 * date on new rows, deletes by id, of all rows or of custom rows only, and lookups by id or name.
 * Rows with a categoryId above 4 are treated as custom, so ids 1 to 4 survive deleteAllCustomData.
 */
package com.calvotro.daysmatter.dao;

import android.content.Context;

import com.calvotro.daysmatter.models.DateCateModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateCateDao {
    private RuntimeExceptionDao<DateCateModel,Integer> dateCateDao;


    public DateCateDao(Context context){
        dateCateDao = DataBaseHelper.getHelper(context).getDateCateRuntimeDao();
    }

    /**
     * Only a model whose categoryId is not stored yet gets createdAt set to now; an update keeps
     * whatever createdAt the passed object already holds.
     */
    public void createOrUpdate(DateCateModel dateCateModel){
        if(!dateCateDao.idExists(dateCateModel.getCategoryId())) {
            Date date = Calendar.getInstance().getTime();
            dateCateModel.setCreatedAt(date);

        }
        dateCateDao.createOrUpdate(dateCateModel);
    }

    public boolean idExists(int id){
        return dateCateDao.idExists(id);

    }

    /**
     * Deletes rows whose categoryId column equals id and returns how many were removed, 0 when
     * none match.
     */
    public int deleteById(int id) throws SQLException {
        DeleteBuilder<DateCateModel, Integer> deleteBuilder = dateCateDao.deleteBuilder();
        Where<DateCateModel, Integer> where = deleteBuilder.where();
        where.eq("categoryId", id);

        return deleteBuilder
                .delete();
    }

    /**
     * Loads every row and then deletes that list, so the table is read in full before the delete.
     */
    public void deleteAll(){
        dateCateDao.delete(queryAll());
    }

    public void deleteAllCustomData() throws SQLException {
        dateCateDao.delete(queryAllCustom());
    }

    // 重制递增数字
    public void resetIndex() throws SQLException {

        // Clearing the AUTOINCREMENT counter for 'dateCategory' makes SQLite number the next
        // insert after the largest id still present, or from 1 if the table is empty.
        dateCateDao.executeRawNoArgs("delete from sqlite_sequence where name='dateCategory';");
    }


    public List<DateCateModel> queryAll(){
        return dateCateDao.queryForAll();
    }

    public List<DateCateModel> queryAllCustom() throws SQLException {
        // Example: with ids 1 to 7 stored, this returns the rows with ids 5, 6 and 7.
        return dateCateDao.queryBuilder().where().gt("categoryId",4).query();
    }

    public DateCateModel searchByCatId(int catId) throws SQLException {
        List<DateCateModel> dateCate;
        dateCate = dateCateDao.queryBuilder()
                .where()
                .eq("categoryId", catId)
                .query();
        // Returns the first match, or null when no category has that id.
        if(dateCate.size()>0){
            return dateCate.get(0);
        }
        return null;
    }

    public DateCateModel searchByCatName(String catName) throws SQLException {
        List<DateCateModel> dateCate;
        dateCate = dateCateDao.queryBuilder()
                .where()
                .eq("catName", catName)
                .query();
        // If several categories share the name, only the first returned row is used; null means no
        // match.
        if(dateCate.size()>0){
            return dateCate.get(0);
        }
        return null;
    }
}
