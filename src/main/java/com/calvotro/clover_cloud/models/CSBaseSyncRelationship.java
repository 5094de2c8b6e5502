/*
 * An empty marker interface; implementing it adds no methods.
 */
package com.calvotro.clover_cloud.models;

public interface CSBaseSyncRelationship {
}
