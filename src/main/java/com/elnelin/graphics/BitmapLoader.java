/*
 * Decodes raw image resources into bitmaps rescaled by the ScreenMetrics factors, and crops,
 * overlays and recycles bitmaps. Both loaders open the resource stream, decode it, close the
 * stream and pass the result through scaleBitmap. Loaded bitmaps are therefore in device pixels,
 * while cropBitmap takes base-layout positions and scales them itself. ScreenMetrics.initMetrics
 * must run before loading; until then both factors are 1.0 and images keep their decoded size.
 */
package com.elnelin.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

/**
 * 位图加载类 
 * 
 * @function 用于加载、裁剪BitMap图片
 */

public final class BitmapLoader
{	
	// 单例对象
	private static final BitmapLoader instance = new BitmapLoader();
	
    /**
     * Set only through setContext; none of the static methods read it.
     */
    Context context;
    public final void setContext(Context context)
    {
    	this.context = context;
    }
	
	private BitmapLoader()
	{
		
	}
	
	public static BitmapLoader getInstance() 
	{
		return instance;
	}
	
	
	/**
	 * 加载图像 
	 * 
	 * @param pContext
	 * @param pBitmapId
	 * @return
	 */
	public static Bitmap loadBitmap(Context pContext, int pBitmapId)
    {
		BitmapFactory.Options lBitmapDecodeOptions = new BitmapFactory.Options();
  
		// A null preferred config lets BitmapFactory choose the pixel format from the image
		// itself.
		lBitmapDecodeOptions.inPreferredConfig = null;
		lBitmapDecodeOptions.inPurgeable = true;  
		lBitmapDecodeOptions.inInputShareable = true;  
		
		InputStream is = pContext.getResources().openRawResource(pBitmapId);
		Bitmap decodedMap = BitmapFactory.decodeStream(is, null, lBitmapDecodeOptions);
		// closeStream only prints an IOException, so a failed close does not stop the decoded
		// bitmap from being returned.
		closeStream(is);
		
		return scaleBitmap(decodedMap);
    }
	
	private static void closeStream(InputStream is)
	{
		try
		{
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载图像 - ARGB schema (非24BITS),用以做动画等应用，使其采用ARGB方式 -- Alpha二进制：4444
	 * 
	 * @param pContext
	 * @param pBitmapId
	 * @return
	 */
	public static Bitmap loadBitmapArgb(Context pContext, int pBitmapId)
    {
		BitmapFactory.Options lBitmapDecodeOptions = new BitmapFactory.Options();
  
		// ARGB_4444 keeps an alpha channel at 16 bits per pixel, half the memory of ARGB_8888.
		lBitmapDecodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
		lBitmapDecodeOptions.inPurgeable = true;  
		lBitmapDecodeOptions.inInputShareable = true;  
		
		InputStream is = pContext.getResources().openRawResource(pBitmapId);
		Bitmap decodedMap = BitmapFactory.decodeStream(is, null, lBitmapDecodeOptions);
		closeStream(is);
		
		return scaleBitmap(decodedMap);
    }
	
	
    /**
     * 对图像进行缩放
     * 
     * @param pBitmap
     * @return
     */
    private static Bitmap scaleBitmap(Bitmap pBitmap)
    {
    	// The exact comparison holds before initMetrics has run or on a 480x800 screen, where
    	// 480/480 and 800/800 are exactly 1.0; the decoded bitmap is then returned as is.
    	if (ScreenMetrics.scaleY == 1.0 && ScreenMetrics.scaleX == 1.0)
    		return pBitmap;
    	
		Matrix matrix = new Matrix();
		
		int w = pBitmap.getWidth();
		int h = pBitmap.getHeight();
		
		// Width and height scale independently: on a 720x1280 screen, a 100x100 image becomes
		// 150x160. The true argument requests filtering while resampling.
		matrix.postScale(ScreenMetrics.scaleX, ScreenMetrics.scaleY);
		// all options apply to new bitmap
		return Bitmap.createBitmap(pBitmap, 0, 0,
				w, h, 
				matrix, true);
    }
    
    
    /* 
     * 裁切图像 
     * @param pBitmap Bitmap 图像 
     * @param pX int 裁切起点x（未缩放）
     * @param pWidth int 裁切宽度（未缩放）
     * @param pHeight int 裁切高度（未缩放）
     * @return Bitmap 裁切后的图像 
     */  
    public static Bitmap cropBitmap(Bitmap pBitmap, int pX, int pWidth, int pHeight)
    {
    	int bitmapWidth = pBitmap.getWidth();
    	int bitmapHeight = pBitmap.getHeight();
    	
        int x = ScaleUtil.scaleX(pX);
        // scaleY(0) is always 0, so every crop starts at the top row of the source.
        int y = ScaleUtil.scaleY(0);
        
        int newW = ScaleUtil.scaleX(pWidth);
        int newH = ScaleUtil.scaleY(pHeight);
        
        // Clamping keeps the crop inside the source. For example, with scaleX 1.5 and a
        // 300-pixel-wide bitmap, pX 160 and pWidth 60 give x 240 and newW 90. Since 240+90 exceeds
        // 300, newW becomes 60.
        if (x + newW > bitmapWidth)
        {
        	newW = bitmapWidth - x;
        }
        
        if (y + newH > bitmapHeight)
        {
        	newH = bitmapHeight - y;
        }
        
        System.out.println(newW+"neww........");
        System.out.println(newH+"newH........");
        return Bitmap.createBitmap(pBitmap, x,
        		y, newW, newH);  
    }
    
	/**
	 * 回收位图
	 * 
	 * @param pBitmap
	 */
	public static void recycleBitmap(Bitmap pBitmap)
	{
		// Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap
		// does nothing the second time.
		if (pBitmap != null && ! pBitmap.isRecycled())
		{
			pBitmap.recycle();
		}
	}
	
	/**
	 * 把另一个位图覆盖在当前位图的上面
	 * 
	 * @param pBackBitmap
	 * @param pFrontBitmap
	 * @param pX
	 * @param pY
	 * @return
	 */
	public static Bitmap drawOver(Bitmap pBackBitmap, Bitmap pFrontBitmap, int pX, int pY)
    {		
		// Draws onto pBackBitmap itself and returns that same object; pX and pY are device pixels
		// and are not scaled. Canvas(Bitmap) throws IllegalStateException if the back bitmap is
		// immutable.
		if (pBackBitmap == null)
		{
			return null;
		}
		
		Canvas cs = new Canvas(pBackBitmap);
		cs.drawBitmap(pFrontBitmap, pX, pY, new Paint());
		cs.save(Canvas.ALL_SAVE_FLAG);
		cs.restore();
		
		return pBackBitmap;
    }
}
