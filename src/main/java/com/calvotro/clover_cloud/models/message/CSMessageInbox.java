/*
 * Message object that carries one inbox entity; the constructor and the chainable setter both
 * assign the same field, and the getter returns it unchanged.
 */
package com.calvotro.clover_cloud.models.message;

import com.calvotro.clover_cloud.models.CSInboxEntity;

public class CSMessageInbox {
  CSInboxEntity mInboxEntity;
  public CSInboxEntity getInboxEntity() { return mInboxEntity; }

  public CSMessageInbox setInboxEntity(CSInboxEntity inboxEntity) {
    mInboxEntity = inboxEntity; return this;
  }

  /* ---------- Life Cycle ---------- */
  public CSMessageInbox(CSInboxEntity inboxEntity) {
    mInboxEntity = inboxEntity;
  }
}
