/*
 * Event payload holding a single flag. The no-argument constructor leaves it false, meaning
 * receivers should refresh. The setter returns the same instance so it can be chained after
 * construction.
 */
package com.calvotro.daysmatter.models;

/**
 * 使用EventBus传参
 */
public class EventBusMessageLocalRefresh {

    boolean noDataChanged;

    /**
     * @return <b>true</b> 表示无需刷新
     */
    public boolean isNoDataChanged() {
        return noDataChanged;
    }

    public EventBusMessageLocalRefresh setNoDataChanged(boolean noDataChanged) {
        this.noDataChanged = noDataChanged;
        return this;
    }

    public EventBusMessageLocalRefresh(){
        this.noDataChanged = false;
    }

    /**
     * @param noDataChanged <b>true</b> 表示无需刷新
     */
    public EventBusMessageLocalRefresh(boolean noDataChanged) {
        this.noDataChanged = noDataChanged;
    }

}
