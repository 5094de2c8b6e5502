/*
 * Data object for sync attributes whose fields Gson writes and reads under the JSON keys "1"
 * through "7" instead of their names. Renaming a field leaves the format unchanged, but editing an
 * annotation changes it. getAttributeType reports the fixed code 1002 through CSBaseSyncAttribute,
 * and the setters return this for chaining.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.google.gson.annotations.SerializedName;

public class SyncAttributeAlert implements CSBaseSyncAttribute {

    @SerializedName("1")
    private String alertID;

    /**
     * Numeric codes are kept as plain ints with no range check.
     */
    @SerializedName("2")
    private int    formatType;

    @SerializedName("3")
    private int    interval;

    @SerializedName("4")
    private int    intervalType;

    @SerializedName("5")
    private int    type;

    @SerializedName("6")
    private int    unit;

    /**
     * Stored as a double, so Gson accepts any JSON number here, including fractional ones.
     */
    @SerializedName("7")
    private double date;

    /**
     * The same constant for every instance; it depends on no field.
     */
    @Override
    public int getAttributeType() {
        return 1002;
    }

    public String getAlertID() {
        return alertID;
    }

    public SyncAttributeAlert setAlertID(String alertID) {
        this.alertID = alertID;
        return this;
    }

    public int getFormatType() {
        return formatType;
    }

    public SyncAttributeAlert setFormatType(int formatType) {
        this.formatType = formatType;
        return this;
    }

    public int getInterval() {
        return interval;
    }

    public SyncAttributeAlert setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public int getIntervalType() {
        return intervalType;
    }

    public SyncAttributeAlert setIntervalType(int intervalType) {
        this.intervalType = intervalType;
        return this;
    }

    public int getType() {
        return type;
    }

    public SyncAttributeAlert setType(int type) {
        this.type = type;
        return this;
    }

    public int getUnit() {
        return unit;
    }

    public SyncAttributeAlert setUnit(int unit) {
        this.unit = unit;
        return this;
    }

    public double getDate() {
        return date;
    }

    public SyncAttributeAlert setDate(double date) {
        this.date = date;
        return this;
    }
}
