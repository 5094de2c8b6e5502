/*
 * Wraps a single HonoredModel as one event payload; the setter returns the same instance so calls
 * can be chained.
 */
package com.calvotro.daysmatter.models;

import com.calvotro.clover_app.models.HonoredModel;

public class EventBusMessageHonored {

    HonoredModel mHonoredModel;

    public HonoredModel getHonoredModel() {
        return mHonoredModel;
    }

    public EventBusMessageHonored setHonoredModel(HonoredModel honoredModel) {
        this.mHonoredModel = honoredModel;
        return this;
    }

    public EventBusMessageHonored(HonoredModel honoredModel) {
        this.mHonoredModel = honoredModel;
    }
}
