/*
 * Sign-in result message whose two constructors choose the outcome: the String form records a
 * failure text with success false, and the entity form records the sign-in entity with success
 * true.
 */
package com.calvotro.clover_cloud.models.message;

import com.calvotro.clover_cloud.models.CSSignInEntity;

public class CSMessageUserSignIn {
  boolean mIsSuccess;
  public boolean isSuccess() { return mIsSuccess; }

  /**
   * Each setter changes one field and returns this, so a caller that changes the outcome after
   * construction must set the flag and the matching text or entity separately.
   */
  public CSMessageUserSignIn setSuccess(boolean success) {
    mIsSuccess = success; return this;
  }

  String mFailText;
  public String getFailText() { return mFailText; }

  public CSMessageUserSignIn setFailText(String failText) {
    mFailText = failText;
    return this;
  }

  CSSignInEntity mSignInEntity;
  public CSSignInEntity getSignInEntity() { return mSignInEntity; }

  public CSMessageUserSignIn setSignInEntity(CSSignInEntity signInEntity) {
    mSignInEntity = signInEntity; return this;
  }

  /* ---------- Life Cycle ---------- */
  public CSMessageUserSignIn(String failText) {

    mFailText = failText;
    mIsSuccess = false;
  }
  public CSMessageUserSignIn(CSSignInEntity signInEntity) {
    mSignInEntity = signInEntity;
    mIsSuccess = true;
  }
}
