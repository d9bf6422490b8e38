/*
 * Holds the dice button's scaled tap rectangle, its sprite sheet, the last rolled value and face,
 * and a two-value state. rollDice fills the value and face and sets state 2, setCurrentPlayer
 * resets state 1, and GameLogicThread hit-tests and draws it.
 */
package com.elnelin.flychess.game;

import android.content.Context;
import android.graphics.Bitmap;

import com.elnelin.flychess.R;
import com.elnelin.graphics.ScaleUtil;
import com.elnelin.graphics.SpriteSheet;

public final class DiceButton {
    Context context;
    StatusPanel statusPanel;
    GameManager gameManager;
    int left, top, width, height;
    SpriteSheet spriteAnimation;
    Bitmap diceFace; //currently visible
    int diceValue;   //currently rolled value
    int state = 1;   //1 = waiting for a roll, 2 = showing the rolled face

    public DiceButton(Context context, StatusPanel statusPanel) {
        this.context = context;
        this.statusPanel = statusPanel;
        gameManager = statusPanel.gameManager;

        // Design area of 100 by 100 at (190, 615), scaled so handleTouch can compare it with raw
        // touch coordinates.
        width = ScaleUtil.scaleX(100);
        height = ScaleUtil.scaleY(100);
        left = ScaleUtil.scaleX(190);
        top = ScaleUtil.scaleY(615);

        spriteAnimation = new SpriteSheet(context, R.drawable.dices, 100, 100, 7);
    }
}
