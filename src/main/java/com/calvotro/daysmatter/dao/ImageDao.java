/*
 * Wraps the background image table's RuntimeExceptionDao, whose rows hold a file path and are
 * looked up by eventId. Deleting by id also removes the image file from storage, while deleteAll
 * removes rows only and leaves the files in place.
 */
package com.calvotro.daysmatter.dao;

import android.content.Context;

import com.calvotro.daysmatter.models.BackgroundImageModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class ImageDao {

    private RuntimeExceptionDao<BackgroundImageModel,Integer> imageDao;

    public ImageDao(Context context){
        imageDao = DataBaseHelper.getHelper(context).getImageRuntimeDao();
    }

    public void createOrUpdate(BackgroundImageModel backgroundImageModel){
        imageDao.createOrUpdate(backgroundImageModel);
    }

    /**
     * The row is looked up twice: once to test it exists and once to read its path. The file is
     * deleted only if it is still on disk, the result of File.delete is not checked, and the rows
     * with that eventId are deleted whether or not a file was found.
     */
    public int deleteById(int Id) throws SQLException{
        if(searchById(Id)!=null) {
            File imageFile = new File(searchById(Id).getPath());

            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
        DeleteBuilder<BackgroundImageModel, Integer> deleteBuilder = imageDao.deleteBuilder();
        Where<BackgroundImageModel, Integer> where = deleteBuilder.where();
        where.eq("eventId", Id);

        return deleteBuilder
                .delete();
    }

    public void deleteAll(){
        // Deletes database rows only; image files on disk are not touched.
        imageDao.delete(queryAll());
    }

    public List<BackgroundImageModel> queryAll(){
        return imageDao.queryForAll();
    }

    public BackgroundImageModel searchById(int eventId) throws SQLException {
        List<BackgroundImageModel> backgroundImages;
        backgroundImages = imageDao.queryBuilder()
                .where()
                .eq("eventId", eventId)
                .query();
        // Returns the first row for that eventId, or null when there is none.
        if(backgroundImages.size()>0){
            return backgroundImages.get(0);
        }
        return null;
    }

    /**
     * Checks the DAO's id column through OrmLite's idExists rather than running the eventId query
     * used by searchById.
     */
    public boolean idExists(int eventId){
        return imageDao.idExists(eventId);
    }
}
