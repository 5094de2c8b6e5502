/*
 * Bundles a backup snapshot for Java serialization: a timestamp, a version code, and lists of date
 * contents, categories and background images. Two sets of lists sit side by side, the older
 * DateContentModel and DateCateModel lists and the Realm-based ones. Each setter returns this, so
 * a snapshot can be built in one chained expression.
 */
package com.calvotro.daysmatter.models;

import java.io.Serializable;
import java.util.List;

public class BackUpModel implements Serializable {

    /**
     * Default serialization writes each list with all of its elements, so the list and every
     * element type must be Serializable, or writing throws NotSerializableException.
     */
    List<DateContentModel> mDateContentList;
    List<DateCateModel> mDateCateModels;

    List<RealmDateCateModel> mNewDateCateModels;
    List<RealmDateContentModel> mNewDateContentList;
    List<RealmBackgroundImageModel> mBackgroundImageModelList;

    /**
     * The timestamp and version code are stored exactly as given; nothing here compares or checks
     * them.
     */
    long mTimeStamp;
    int mVersionCode;

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public BackUpModel setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
        return this;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public BackUpModel setVersionCode(int versionCode) {
        mVersionCode = versionCode;
        return this;
    }

    public List<DateContentModel> getDateContentList() {
        return mDateContentList;
    }

    public BackUpModel setDateContentList(List<DateContentModel> dateContentList) {
        mDateContentList = dateContentList;
        return this;
    }

    public List<DateCateModel> getDateCateModels() {
        return mDateCateModels;
    }

    public BackUpModel setDateCateModels(List<DateCateModel> dateCateModels) {
        mDateCateModels = dateCateModels;
        return this;
    }

    public List<RealmBackgroundImageModel> getBackgroundImageModelList() {
        return mBackgroundImageModelList;
    }

    public BackUpModel setBackgroundImageModelList(List<RealmBackgroundImageModel> backgroundImageModelList) {
        mBackgroundImageModelList = backgroundImageModelList;
        return this;
    }

    public List<RealmDateContentModel> getNewDateContentList() {
        return mNewDateContentList;
    }

    public BackUpModel setNewDateContentList(List<RealmDateContentModel> newDateContentList) {
        mNewDateContentList = newDateContentList;
        return this;
    }

    public List<RealmDateCateModel> getNewDateCateModels() {
        return mNewDateCateModels;
    }

    public BackUpModel setNewDateCateModels(List<RealmDateCateModel> newDateCateModels) {
        mNewDateCateModels = newDateCateModels;
        return this;
    }

    /**
     * With the no-arg constructor all five lists start null and both numbers start at 0 until the
     * setters are called.
     */
    public BackUpModel() {

    }

    /**
     * Fills only the Realm lists, the timestamp and the version code, and leaves mDateContentList
     * and mDateCateModels null.
     */
    public BackUpModel(long timeStamp, int versionCode, List<RealmDateContentModel> newDateContentList, List<RealmDateCateModel> newDateCateModels, List<RealmBackgroundImageModel> backgroundImageModelList) {
        mTimeStamp = timeStamp;
        mVersionCode = versionCode;
        mNewDateContentList = newDateContentList;
        mNewDateCateModels = newDateCateModels;
        mBackgroundImageModelList = backgroundImageModelList;
    }
}
