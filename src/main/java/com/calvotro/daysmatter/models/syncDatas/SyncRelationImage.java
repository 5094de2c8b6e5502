/*
 * Holds the list of IDs an image is linked to, serialized by Gson under the key "1". The setter
 * returns the instance so calls can be chained.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncRelationImage implements CSBaseSyncRelationship {


    @SerializedName("1")
    private List<String> inMatter;

    public List<String> getInMatter() {
        return inMatter;
    }


    public SyncRelationImage setInMatter(List<String> inMatter) {
        this.inMatter = inMatter;
        return this;
    }
}
