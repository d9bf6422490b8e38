package com.pridatra.offerwall.util;

/**
 * Shared settings of the offer wall: resource ids, layout bases in design units, the screen and its
 * scale, the update interval and the download progress.
 */
public final class ScreenConfig {
	public static int resBackground;
	public static int resPanel;
	public static int resStart;
	public static int resStartPressed;
	public static int resCancel;
	public static int resCancelPressed;
	public static int resProgress;
	public static int resProgressFull;

	public static int leftMarginBase;
	public static int topMarginBase;
	public static int panelGapX;
	public static int panelGapY;
	public static int panelWidth;
	public static int panelLeft;
	public static int panelTop;

	public static int screenWidth;
	public static int screenHeight;
	public static int orientation;
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	/** Design size of the portrait layout. */
	public static int designWidth = 480;
	public static int designHeight = 800;
	public static float density = 1.0f;

	/** Hours between config updates; scheduleUpdate keeps it within 24 to 336. */
	public static int updateInterval = 24;

	/** Download progress in percent. */
	public static int progress;

	/** Top left of the download popup's panel, in design units. */
	public static int offsetX;
	public static int offsetY;
}
