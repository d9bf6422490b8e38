/*
 * Wraps a Canvas so callers can draw in the 480x800 base layout; coordinates are multiplied by the
 * ScreenMetrics factors as floats, without rounding.
 */
package com.elnelin.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * CanvasDrawer , 增加缩放支持
 */
public final class CanvasDrawer
{
	public Canvas canvas;
	
	public CanvasDrawer()
	{
		
	}
	
	public CanvasDrawer(Canvas pCanvas)
	{
		this.canvas = pCanvas;
	}

	// 按缩放系数换算坐标后绘制位图
	public final void drawBitmap(Bitmap pBitmap, float pX, float pY, Paint paint)
	{
		this.canvas.drawBitmap(pBitmap, pX * ScreenMetrics.scaleX,
				pY * ScreenMetrics.scaleY, paint);
	}

	// 简单支持字体缩放
	public final void drawText(final String pText, int pX, int pY, Paint paint)
	{
		// Drawing with a copy leaves the caller's paint unchanged. Text size follows scaleX only,
		// so a size of 20 becomes 30 at scaleX 1.5.
		Paint paint2 = new Paint(paint);		
		paint2.setTextSize(paint.getTextSize() * ScreenMetrics.scaleX);			
		canvas.drawText(pText, pX * ScreenMetrics.scaleX, pY
				* ScreenMetrics.scaleY, paint2);
	}
}
