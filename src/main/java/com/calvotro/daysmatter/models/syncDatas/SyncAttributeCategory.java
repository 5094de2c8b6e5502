/*
 * Data object for sync attributes whose fields Gson writes and reads under the JSON keys "1"
 * through "6" instead of their names. Renaming a field leaves the format unchanged, but editing an
 * annotation changes it. getAttributeType reports the fixed code 1001 through CSBaseSyncAttribute,
 * and the setters return this for chaining.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.google.gson.annotations.SerializedName;

public class SyncAttributeCategory implements CSBaseSyncAttribute {

    @SerializedName("1")
    private String categoryID;

    /**
     * createdAt and lastModified are longs, so Gson reads them from JSON integers. A fractional
     * JSON number here fails to parse.
     */
    @SerializedName("2")
    private long   createdAt;

    @SerializedName("3")
    private int    displayOrder;

    /**
     * An int rather than a boolean, so the JSON carries a number; no value range is enforced here.
     */
    @SerializedName("4")
    private int    isCloudData;

    @SerializedName("5")
    private long   lastModified;

    @SerializedName("6")
    private String name;

    @Override
    public int getAttributeType() {
        return 1001;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public SyncAttributeCategory setCategoryID(String categoryID) {
        this.categoryID = categoryID;
        return this;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public SyncAttributeCategory setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public SyncAttributeCategory setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
        return this;
    }

    public int getIsCloudData() {
        return isCloudData;
    }

    public SyncAttributeCategory setIsCloudData(int isCloudData) {
        this.isCloudData = isCloudData;
        return this;
    }

    public long getLastModified() {
        return lastModified;
    }

    public SyncAttributeCategory setLastModified(long lastModified) {
        this.lastModified = lastModified;
        return this;
    }

    public String getName() {
        return name;
    }

    public SyncAttributeCategory setName(String name) {
        this.name = name;
        return this;
    }
}
