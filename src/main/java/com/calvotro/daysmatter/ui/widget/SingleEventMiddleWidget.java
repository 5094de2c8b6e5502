/*
 * Middle widget size; all behaviour comes from SingleEventWidget.
 */
package com.calvotro.daysmatter.ui.widget;

public class SingleEventMiddleWidget extends SingleEventWidget {
}
