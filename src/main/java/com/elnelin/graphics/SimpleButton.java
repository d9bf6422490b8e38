package com.elnelin.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * 简单按钮
 * 
 * @function 简单按钮显示与处理
 */
public final class SimpleButton
{
	/**
	 * Nothing in this class changes state; the caller sets it, and other values draw the normal
	 * image.
	 */
	public int state = 0;  // 控件状态 0-普通 1-按下
	
	private Bitmap normalBitmap = null; // 正常按钮
    private Bitmap pressedBitmap = null; // 按下状态按钮
    
    private int hitLeft     = 0;  // 图片左边坐标
    private int hitTop      = 0;  // 图片上面坐标  
    private int hitHeight   = 0;  // 图片高度
    private int hitWidth    = 0;  // 图片宽度    
    
	private int x = 0;
	private int y = 0;
	
	/**
	 * 简单按钮构造函数
	 * 
	 * @param pContext
	 * @param pNormalId 普通状态的图片
	 * @param pPressedId 按下状态的图片
	 * @param pX 控件X坐标
	 * @param pY 控件Y坐标
	 */
	public SimpleButton(Context pContext, int pNormalId, int pPressedId, int pX, int pY)
	{
		// 装入各个位图对象--使用 PNG ARGB schema
		this.normalBitmap = BitmapLoader.loadBitmapArgb(pContext, pNormalId); 
        this.pressedBitmap = BitmapLoader.loadBitmapArgb(pContext, pPressedId);

        // x and y stay in design units for drawing, while hitLeft and hitTop are rounded screen
        // pixels.
        this.x = pX;
		this.y = pY;
		this.hitLeft = ScaleUtil.scaleX(pX);
		this.hitTop = ScaleUtil.scaleY(pY);
		
		// 获得宽度和高度
		this.hitWidth = normalBitmap.getWidth();
		this.hitHeight = normalBitmap.getHeight();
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
        		pCanvasDrawer.drawBitmap(this.normalBitmap, this.x, this.y, mpaint);
        		break;
        		
    	    case 1:
        		pCanvasDrawer.drawBitmap(this.pressedBitmap, this.x, this.y, mpaint);
        		break;
        		
    	    default:
		        pCanvasDrawer.drawBitmap(this.normalBitmap, this.x, this.y, mpaint);
        		break;
    	}
    }
	
	// 检查点击的位置是否在本按钮范围内
	public final boolean hitTest(int pX, int pY)
	{
		// Both edges count. Callers must pass screen pixels, not design units.
		return pX >= hitLeft && pX <= hitLeft + hitWidth && pY >= hitTop && pY <= hitTop + hitHeight;
	}
}
