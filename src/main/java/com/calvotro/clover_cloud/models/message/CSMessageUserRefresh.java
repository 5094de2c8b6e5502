/*
 * Message object that carries a user entity for a refresh; the no-argument constructor leaves the
 * entity null until setUserEntity is called, and that setter returns this so calls can be chained.
 */
package com.calvotro.clover_cloud.models.message;

import com.calvotro.clover_cloud.models.CSUserEntity;

public class CSMessageUserRefresh {
  CSUserEntity mUserEntity;
  public CSUserEntity getUserEntity() { return mUserEntity; }

  public CSMessageUserRefresh setUserEntity(CSUserEntity userEntity) {
    mUserEntity = userEntity; return this;
  }


  /* ---------- Life Cycle ---------- */
  public CSMessageUserRefresh() {
  }
  public CSMessageUserRefresh(CSUserEntity userEntity) {
    mUserEntity = userEntity;
  }
}
