/*
 * An empty message object with no fields; only its type carries meaning.
 */
package com.calvotro.clover_cloud.models.message;

public class CSMessageUserSignOut {

  /* ---------- Life Cycle ---------- */
  public CSMessageUserSignOut() {
  }
}
