/*
 * Holds one touch point's float coordinates, which finger it belongs to and how many fingers are
 * down. The no-arg constructor leaves every field at 0.
 */
package com.calvotro.daysmatter.lockUtils;

/**
 * 点实体类
 */

public class Point {
	public float coordX; // x坐标
	public float coordY; // y坐标

	public static int TYPE_NONE = 0;
	public static int TYPE_FIRST = 1;
	public static int TYPE_SECOND = 2;

	public int pointerIndex = 0; // 标识第几只手指
	public int pointerCount = 0; // 当前屏幕上有几只手指

	public Point(float coordX, float coordY) {
		this.coordX = coordX;
		this.coordY = coordY;
	}

	public Point() {
	}

}
