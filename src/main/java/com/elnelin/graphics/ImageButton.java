package com.elnelin.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 图像按钮控件，提供了释放的方法。
 * 
 * @function 图像按钮控件
 */
public final class ImageButton
{
	/**
	 * draw shows normalBitmap for 0, pressedBitmap for 1, disabledBitmap for 2 and selectedBitmap
	 * for 3. onTouch only ever sets 0, 2 or 3; a release anywhere sets 0.
	 */
	private int state = 0; // 0：普通状态，2：按下状态，3：锁定状态
	
	private int drawX = 0;
	private int drawY = 0;
	
	private int hitX = 0;
	private int hitY = 0;
	
	// 正常状态的位图
	private Bitmap normalBitmap = null;
	
	// 按下的位图
	private Bitmap pressedBitmap = null;
	
	// 被禁用状态的位图
	private Bitmap disabledBitmap = null;
	
	// 一直被点击了的状态的位图
	private Bitmap selectedBitmap = null;
	
	private boolean locked = false;  
	// 按钮宽度和高度，用以判断触摸点与按钮是否相交
	private int width = 0;
	private int height = 0;
	
	private boolean ready = false;
	
    /**
     * 图像按钮控件构造函数
     * 
     * @param pContext
     * @param pNormalId 正常状态的位图
     * @param pPressedId 按下状态的位图
     * @param pX 控件x
     * @param pY 控件y
     */
	public ImageButton(Context pContext, int pNormalId, int pPressedId, int pDisabledId, int pSelectedId, int pX, int pY)
	{
		// 装入各个位图对象
		this.normalBitmap = BitmapLoader.loadBitmap(pContext, pNormalId);
        this.pressedBitmap = BitmapLoader.loadBitmap(pContext, pPressedId);
        
        this.disabledBitmap = BitmapLoader.loadBitmap(pContext, pDisabledId);
        this.selectedBitmap = BitmapLoader.loadBitmap(pContext, pSelectedId);
        
        this.ready = true;
        
        // Draw 坐标需要缩放
        this.drawX = pX;
        this.drawY = pY;
        
        // Hit 时原始坐标转换
        this.hitX = ScaleUtil.scaleX(pX);
        this.hitY = ScaleUtil.scaleY(pY);
        
        // 获得宽度和高度
        this.width = normalBitmap.getWidth();
        this.height = normalBitmap.getHeight();
	}
	
	/**
	 * 释放图片资源
	 */
	public final void release()
	{
		this.state = 0;

		// After release, none of the recycled bitmaps may be drawn again.
		if (!normalBitmap.isRecycled())
		{
			normalBitmap.recycle();
		}

		if (!pressedBitmap.isRecycled())
		{
			pressedBitmap.recycle();
		}

		if (!disabledBitmap.isRecycled())
		{
			disabledBitmap.recycle();
		}		

		if (!selectedBitmap.isRecycled())
		{
			selectedBitmap.recycle();
		}
	}
	
	/**
	 * 触摸处理事件
	 * 
	 * @param pEvent
	 */
	public final void onTouch(MotionEvent pEvent)
	{
		// While locked, every touch forces state 3, wherever it lands.
		if (locked)
		{
			this.state = 3;
			return;
		}
		
		int x = (int) pEvent.getX();
		int y = (int) pEvent.getY();

		// 被点击的位置是否在本按钮上（抬起时不论位置）
		if (pEvent.getAction() == MotionEvent.ACTION_UP || x >= hitX && x <= hitX + width && y >= hitY && y <= hitY + height)
		{
			switch (pEvent.getAction())
			{
				// Moves and cancels also reset the state to 0.
				case MotionEvent.ACTION_DOWN:
					this.state = 2; // 按下
					break;
					
				case MotionEvent.ACTION_UP:
					this.state = 0; // 离开
					break;
					
				default:
					this.state = 0; 
					break;				
			}
		}
	}
	
	/**
	 * 图形绘制
	 * 
	 * @param pCanvasDrawer
	 * @param mpaint
	 */
    public final void draw(CanvasDrawer pCanvasDrawer, Paint mpaint)
    {
    	// 根据状态不同进行图片绘制
    	switch(this.state)
    	{
    	    case 0:
        		pCanvasDrawer.drawBitmap(this.normalBitmap, this.drawX, this.drawY, mpaint);
        		break;
        		
    	    case 1:
        		pCanvasDrawer.drawBitmap(this.pressedBitmap, this.drawX, this.drawY, mpaint);
        		break;
        		
    	    case 2:
        		pCanvasDrawer.drawBitmap(this.disabledBitmap, this.drawX, this.drawY, mpaint);
        		break;
        		
        	case 3:
        		pCanvasDrawer.drawBitmap(this.selectedBitmap, this.drawX, this.drawY, mpaint);
        		break;
        		
    	    default:
		        pCanvasDrawer.drawBitmap(this.normalBitmap, this.drawX, this.drawY, mpaint);
        		break;
    	}
    }
	
	// 检查点击的位置是否在本按钮范围内
	public final boolean hitTest(int pX, int pY)
	{
		if (locked)
			return false;
		
		// Same inclusive bounds as onTouch; a locked button never reports a hit.
		return pX >= hitX && pX <= hitX + width && pY >= hitY && pY <= hitY + height;
	}
}
