/*
 * Maps one row of the ORMLite table dateImage, keyed by event id, which holds an image path and a
 * style sheet stored as marshalled Parcel bytes. setStyleSheet turns an EventStyleSheetModel into
 * those bytes, and getStyleSheet passes the bytes to a new EventStyleSheetModel, so each read
 * builds a fresh object. The static helpers forward to one ImageDao, created on first use from the
 * Context passed in and reused after that.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;
import android.os.Parcel;

import com.calvotro.daysmatter.dao.ImageDao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(tableName = "dateImage")
@Deprecated
public class BackgroundImageModel {
    @DatabaseField
    private String path;

    /**
     * eventId is the primary key, so each event has at most one row, and add replaces that row
     * through createOrUpdate.
     */
    @DatabaseField(id = true)
    private int eventId;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public EventStyleSheetModel getStyleSheet() {
        return new EventStyleSheetModel(styleSheet);
    }

    public byte[] getStyleSheetByte() {
        return styleSheet;
    }

    /**
     * Stores the style sheet as marshalled parcel bytes.
     */
    public void setStyleSheet(EventStyleSheetModel styleSheetModel) {
        // The parcel comes from Android's shared pool; recycle must follow marshall, because a
        // recycled parcel can be handed out again. A null styleSheetModel throws
        // NullPointerException here, so the three-argument constructor also needs a non-null style
        // sheet.
        Parcel parcel = Parcel.obtain();
        styleSheetModel.writeToParcel(parcel, 0);
        styleSheet = parcel.marshall();
        parcel.recycle();
    }

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] styleSheet;

    /**
     * ORMLite builds instances through this constructor before it fills the fields from a row.
     */
    public BackgroundImageModel() {
        // ORMLite needs a no-arg constructor
    }

    public BackgroundImageModel(String path, int eventId, EventStyleSheetModel styleSheet) {
        this.path = path;
        this.eventId = eventId;
        setStyleSheet(styleSheet);
    }

    // Dao-----------------

    private static ImageDao mImageDao;

    /**
     * Later calls reuse the cached DAO and ignore any different Context they pass.
     */
    private static ImageDao getImageDao(Context context) {
        if(mImageDao==null) {
            mImageDao = new ImageDao(context);
        }
        return mImageDao;
    }

    public static void add(Context context, BackgroundImageModel image){
        getImageDao(context).createOrUpdate(image);
    }

    public static int deleteModelById(Context context, int eveId) throws SQLException {
        return getImageDao(context).deleteById(eveId);
    }

    public static void deleteAll(Context context) throws SQLException {
        getImageDao(context).deleteAll();
    }

    public static BackgroundImageModel getModelById(Context context, int eveId) throws SQLException {
        return getImageDao(context).searchById(eveId);
    }

    public static boolean isModelExist(Context context, int eveId) throws SQLException {
        return getImageDao(context).idExists(eveId);
    }
}
