/*
 * Holds the related alert, category and image ID lists for one synced event, as a relationship
 * type of the cloud sync library. Each setter returns the instance so calls can be chained.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncRelationEvent implements CSBaseSyncRelationship{

    /**
     * Gson reads and writes these fields under the JSON keys "1", "2" and "3". The annotations,
     * not the field names, fix the wire format.
     */
    @SerializedName("1")
    private List<String> alerts;

    @SerializedName("2")
    private List<String> categoryID;

    @SerializedName("3")
    private List<String> images;

    public List<String> getAlerts() {
        return alerts;
    }

    public SyncRelationEvent setAlerts(List<String> alerts) {
        this.alerts = alerts;
        return this;
    }

    public List<String> getCategoryID() {
        return categoryID;
    }

    public SyncRelationEvent setCategoryID(List<String> categoryID) {
        this.categoryID = categoryID;
        return this;
    }


    public List<String> getImages() {
        return images;
    }


    public SyncRelationEvent setImages(List<String> images) {
        this.images = images;
        return this;
    }
}
