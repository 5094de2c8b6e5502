/*
 * Wraps a list of history item maps as one event payload; the setter returns the same instance so
 * calls can be chained.
 */
package com.calvotro.daysmatter.models;

import java.util.List;
import java.util.Map;

public class EventBusMessageHistory {

    List<Map<String, ?>> mHistoryItems;

    public List<Map<String, ?>> getHistoryItems() {
        return mHistoryItems;
    }

    public EventBusMessageHistory setHistoryItems(List<Map<String, ?>> historyItems) {
        this.mHistoryItems = historyItems;
        return this;
    }

    public EventBusMessageHistory(List<Map<String, ?>> historyItems) {
        this.mHistoryItems = historyItems;
    }
}
