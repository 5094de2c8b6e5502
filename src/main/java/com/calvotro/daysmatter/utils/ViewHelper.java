package com.calvotro.daysmatter.utils;

/**
 * The app's name for clover_common's view helper (dp2px).
 */
public class ViewHelper extends com.calvotro.clover_common.ViewHelper {
}
