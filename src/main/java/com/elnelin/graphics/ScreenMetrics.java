/*
 * Holds the screen size and the scale factors relative to a 480x800 base as static state, read by
 * BitmapLoader, ScaleUtil and CanvasDrawer. initMetrics fills them once from the activity's
 * default display. Until it runs, all three factors stay at 1.0 and the size stays at the 480x800
 * defaults.
 */
package com.elnelin.graphics;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * @function 屏幕分辨率相关类
 */
public final class ScreenMetrics
{
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	
	public static boolean metricsReady = false;
	public static float baseScale = 1.0f;
	
	public static float scaleX = 1.0f; // x缩放系数
	public static float scaleY = 1.0f; // y缩放系数
	public static float scaleZ = 1.0f; // z缩放系数
	
	public static boolean enabled = true;
	
	
	/**
	 * 分析Activity的分辨率，计算缩放系数
	 * 
	 * @param pActivity
	 */
    public static void initMetrics(Activity pActivity)
    {
    	// Later calls return at once, so the factors keep the values from the first activity
    	// measured.
    	if (ScreenMetrics.metricsReady)
    		return;
    	
        // 判断策略：获取全屏下的分辨率
    	DisplayMetrics dm = new DisplayMetrics();

    	pActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        PandaLog.log("PandaUtil", "手机屏幕分辨率:" + dm.widthPixels + "*" + dm.heightPixels );
       
        ScreenMetrics.screenWidth = dm.widthPixels;
        ScreenMetrics.screenHeight = dm.heightPixels;
        
        // 屏幕尺寸转换因子
        float baseWidth = 480f;
        float baseHeight = 800f;
    	
    	if (!ScreenMetrics.metricsReady)
    	{
	    	// These two lines log the factors from before the update, which are 1.0 on the first
	    	// run.
	    	PandaLog.log("PandaUtil", "wfactor=" + ScreenMetrics.scaleX);
	    	PandaLog.log("PandaUtil", "hfactor=" + ScreenMetrics.scaleY);
	        
	    	// 手机整个屏幕的x、y方向放大倍数
	    	ScreenMetrics.scaleX = (float)dm.widthPixels / baseWidth; 	
	    	ScreenMetrics.scaleY = (float)dm.heightPixels / baseHeight;
	    	// scaleZ is the device's width-to-height ratio divided by the base ratio of 0.6. For
	    	// example, a 720x1280 screen gives scaleX 1.5, scaleY 1.6 and scaleZ 0.5625/0.6 =
	    	// 0.9375.
	    	ScreenMetrics.scaleZ = dm.widthPixels * 1.0f / dm.heightPixels / 0.6f; // （0.6是480/800）             	
	    	
	    	ScreenMetrics.metricsReady = true;
	    	PandaLog.log("PandaUtil", "wfactor=" + ScreenMetrics.scaleX);
	    	PandaLog.log("PandaUtil", "hfactor=" + ScreenMetrics.scaleY);	  
	    	PandaLog.log("PandaUtil", "zfactor=" + ScreenMetrics.scaleZ);	
    	}
    }

}
