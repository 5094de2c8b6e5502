/*
 * Payload of a sync commit: an attribute, its numeric type, a model id and a relationship, stored
 * by Gson under the keys a, t, id and r. Setters return this for chaining.
 */
package com.calvotro.clover_cloud.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CSSyncDataModel implements Serializable {
    @Expose
    @SerializedName("a")
    private CSBaseSyncAttribute mAttribute;
    /**
     * Normally copied from the attribute by setAttribute, but setAttributeType can set it
     * separately, and whichever setter runs last wins.
     */
    @Expose
    @SerializedName("t")
    private int mAttributeType;

    @Expose
    @SerializedName("id")
    private String mModelId;

    @Expose
    @SerializedName("r")
    private CSBaseSyncRelationship mRelationship;

    public CSBaseSyncRelationship getRelationship() {
        return mRelationship;
    }

    public CSSyncDataModel setRelationship(CSBaseSyncRelationship relationship) {
        mRelationship = relationship;
        return this;
    }

    public CSBaseSyncAttribute getAttribute() {
        return mAttribute;
    }

    /**
     * A null attribute clears mAttribute but keeps the old type; an attribute of type 3 followed
     * by null still reports 3.
     */
    public CSSyncDataModel setAttribute(CSBaseSyncAttribute attribute) {
        mAttribute = attribute;
        if (attribute != null) {
            mAttributeType = mAttribute.getAttributeType();
        }
        return this;
    }

    public String getModelId() {
        return mModelId;
    }

    public CSSyncDataModel setModelId(String modelId) {
        mModelId = modelId;
        return this;
    }

    public int getAttributeType() {
        return mAttributeType;
    }

    public CSSyncDataModel setAttributeType(int attributeType) {
        mAttributeType = attributeType;
        return this;
    }
}
