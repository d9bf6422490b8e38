/*
 * Splits R.drawable.explode into frameCount equal-width frames and gives each instance a
 * randomised interval and start time.
 */
package com.elnelin.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.elnelin.flychess.R;

/**
 * @function 精灵表动画（动画帧连续横向排列）
 */
public final class StripAnimation
{
	Bitmap[] frames;
	
	public int frameCount = 7;  // 帧动画数目
	
	boolean started = true;    // 是否已经启动
    int interval = 8000;       // 帧动画播放间隔
    long startTime = 0;        // 启动时间
    
    public StripAnimation(Context pContext)
    {
    	if (frameCount <= 0)
    	{
    		return;
    	}
    	
    	frames = new Bitmap[frameCount];
    	
    	// 加载图片
		Bitmap bmpStrip = BitmapLoader.loadBitmapArgb(pContext, R.drawable.explode);
		
		// 计算成员宽度
		int spriteWidth = bmpStrip.getWidth() / frameCount;
		int spriteHeight = bmpStrip.getHeight();

		// 取出各成员
		for (int i = 0; i < frameCount; i++)
		{
			// The integer division above drops leftover columns: a 703-pixel strip gives seven
			// 100-pixel frames and leaves the last 3 pixels unused.
			frames[i] = Bitmap.createBitmap(bmpStrip, i * spriteWidth, 0, spriteWidth, spriteHeight);
		}

		bmpStrip.recycle();

		// Math.random() is in [0, 1), so interval ends up between 8000 and 17999, and startTime is
		// moved back by up to 8000 ms.
		interval += (int) (10000 * Math.random());
		startTime = System.currentTimeMillis() - (long)(8000 * Math.random());
    	started = true;
	}
	
	public final Bitmap getFrame(int pIndex)
	{
		// An index out of range returns null instead of throwing.
		if (pIndex < 0 || pIndex >= frameCount)
			return null;
		
		return frames[pIndex];
	}
}
