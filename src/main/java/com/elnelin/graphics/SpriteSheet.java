/*
 * Cuts a horizontal strip image into equal frames when constructed and draws one of them. Frame n
 * starts n frame widths from the left edge, measured in base units. cropBitmap scales those
 * positions to match the strip, which loadBitmap has already scaled.
 */
package com.elnelin.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * 精灵表
 */
public final class SpriteSheet
{
    Bitmap[] frames;
    
    int currentFrame = 0;
    
    int drawX;
    
    int drawY;
    
    int frameHeight;
    
    int frameWidth;
    
    boolean running = true;
    
    public SpriteSheet(Context pContext, int pImageId, int pFrameWidth,
        int pFrameHeight, int pFrameCount)
    {
        frames = new Bitmap[pFrameCount];
        
        loadFrames(pContext, pImageId, pFrameWidth, pFrameHeight, pFrameCount);
    }
    
    private void loadFrames(Context pContext, int pImageId, int pFrameWidth,
        int pFrameHeight, int pFrameCount)
    {
        frameWidth = pFrameWidth;
        frameHeight = pFrameHeight;
        
        Bitmap bmp = BitmapLoader.loadBitmap(pContext, pImageId);
        
        for (int n = 0; n < pFrameCount; n++)
        {
            frames[n] =
                BitmapLoader.cropBitmap(bmp,
                    n * frameWidth,
                    frameWidth,
                    frameHeight);
        }
        
        // The strip is recycled once every frame has been cut from it; only the frames array is
        // kept.
        bmp.recycle();
    }
    
    public final Bitmap getFrame(int pIndex)
    {
        // There is no bounds check: an index outside 0 to pFrameCount-1 throws
        // ArrayIndexOutOfBoundsException.
        return frames[pIndex];
    }
    
    public final void draw(CanvasDrawer pCanvasDrawer, Paint mpaint)
    {
        // Each call resets currentFrame to 0, so draw always shows the first frame at base
        // position (190, 615), which CanvasDrawer then scales.
        currentFrame = 0;
        
        drawX = 190;
        drawY = 615;
        
        int xx = 190 + currentFrame * frameWidth;
        
        pCanvasDrawer.drawBitmap(this.frames[currentFrame], xx, 615, mpaint);
    }
    
}
