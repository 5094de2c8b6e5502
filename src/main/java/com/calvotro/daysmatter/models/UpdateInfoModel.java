package com.calvotro.daysmatter.models;

/**
 * The app's name for clover_app's update info.
 */
public class UpdateInfoModel extends com.calvotro.clover_app.models.UpdateInfoModel {
}
