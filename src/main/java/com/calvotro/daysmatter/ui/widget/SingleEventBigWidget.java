/*
 * Large widget size; all behaviour comes from SingleEventWidget.
 */
package com.calvotro.daysmatter.ui.widget;

public class SingleEventBigWidget extends SingleEventWidget {
}
