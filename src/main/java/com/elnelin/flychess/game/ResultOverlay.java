/*
 * Holds the win and lose images and resultState, which run sets to 1 or 2 when a seat finishes and
 * drawFrame reads to pick the image drawn at (60, 330).
 */
package com.elnelin.flychess.game;

import android.content.Context;
import android.graphics.Bitmap;

import com.elnelin.flychess.R;
import com.elnelin.graphics.BitmapLoader;

public final class ResultOverlay {
    Context context;
    long stateTime;
    int resultState; // 0 = not shown, 1 = won, 2 = lost
    Bitmap winBitmap;
    Bitmap loseBitmap;

    int counter = 0;

    public ResultOverlay(Context context) {
        this.context = context;

        counter = 0;
        resultState = 0;
        stateTime = 0;

        winBitmap = BitmapLoader.loadBitmap(context, R.drawable.victory);
        loseBitmap = BitmapLoader.loadBitmap(context, R.drawable.gameover);
    }
}
