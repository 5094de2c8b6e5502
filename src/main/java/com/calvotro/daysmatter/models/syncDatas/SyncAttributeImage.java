/*
 * Image data for sync whose fields Gson maps to the JSON keys "1" through "5". getAttributeType
 * reports the fixed code 1002 through CSBaseSyncAttribute, and the setters return this for
 * chaining.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SyncAttributeImage implements CSBaseSyncAttribute {


    @SerializedName("1")
    private String matterID;

    @SerializedName("2")
    private String deviceID;

    @SerializedName("3")
    private String path;

    /**
     * Serialized as a nested JSON object with string values, and a default Gson omits it when
     * null. The getter returns the stored map itself, so changes made to it show in this object.
     */
    @SerializedName("4")
    private Map<String, String> styleSheet;

    @SerializedName("5")
    private int type;

    @Override
    public int getAttributeType() {
        return 1002;
    }

    public String getMatterID() {
        return matterID;
    }

    public SyncAttributeImage setMatterID(String matterID) {
        this.matterID = matterID;
        return this;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public SyncAttributeImage setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }

    public String getPath() {
        return path;
    }

    public SyncAttributeImage setPath(String path) {
        this.path = path;
        return this;
    }

    public Map<String, String> getStyleSheet() {
        return styleSheet;
    }

    public SyncAttributeImage setStyleSheet(Map<String, String> styleSheet) {
        this.styleSheet = styleSheet;
        return this;
    }

    public int getType() {
        return type;
    }

    public SyncAttributeImage setType(int type) {
        this.type = type;
        return this;
    }
}
