/*
 * Relationship data for sync holding one list of string IDs, which Gson maps to JSON key "1". The
 * setter stores the given list itself.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncRelationCategory implements CSBaseSyncRelationship {


    @SerializedName("1")
    private List<String> matters;

    public List<String> getMatters() {
        return matters;
    }

    public SyncRelationCategory setMatters(List<String> matters) {
        this.matters = matters;
        return this;
    }
}
