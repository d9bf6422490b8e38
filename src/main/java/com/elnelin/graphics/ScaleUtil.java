/*
 * Converts base-layout coordinates from the 480x800 layout to device pixels using the
 * ScreenMetrics factors.
 */
package com.elnelin.graphics;

import android.graphics.Point;

import com.elnelin.flychess.game.BoardCell;

/**
 * @function 分辨率缩放相关
 */
public final class ScaleUtil
{
    public static int scaleX(int pX)
    {
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 101 at
        // scaleX 1.5 is 151.5, which gives 152.
        return (int) (pX * ScreenMetrics.scaleX + 0.5f);
    }

    public static Point toPoint(BoardCell pCell) {
        // Copies the cell's x and y unchanged, with no scaling.
        return new Point(pCell.x, pCell.y);
    }

    public static int scaleY(int pY)
    {
        return (int) (pY * ScreenMetrics.scaleY + 0.5f);
    }
}
