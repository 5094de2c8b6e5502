/*
 * An interface with one method: implementers return an integer attribute type.
 */
package com.calvotro.clover_cloud.models;

public interface CSBaseSyncAttribute {
    int getAttributeType();
}
