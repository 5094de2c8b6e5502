/*
 * Wraps one HonoredModel in a single object. The constructor sets it, and the chained setter can
 * later replace it.
 */
package com.calvotro.clover_app.models;

public class MessageHonored {

    /**
     * Package-private, so classes in this package can read it directly without the getter.
     */
    HonoredModel mHonoredModel;

    public HonoredModel getHonoredModel() {
        return mHonoredModel;
    }

    public MessageHonored setHonoredModel(HonoredModel honoredModel) {
        mHonoredModel = honoredModel;
        return this;
    }

    public MessageHonored(HonoredModel honoredModel) {
        mHonoredModel = honoredModel;
    }

}
