/*
 * Wraps one CSInboxEntity as a message payload; the setter returns the same instance for chaining.
 */
package com.calvotro.daysmatter.models;

import com.calvotro.clover_cloud.models.CSInboxEntity;

public class MessageInbox {

    CSInboxEntity mInboxEntity;

    public CSInboxEntity getInboxEntity() {
        return mInboxEntity;
    }

    public MessageInbox setInboxEntity(CSInboxEntity inboxEntity) {
        this.mInboxEntity = inboxEntity;
        return this;
    }

    public MessageInbox(CSInboxEntity inboxEntity) {
        this.mInboxEntity = inboxEntity;
    }

}
