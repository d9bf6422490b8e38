/*
 * Models the status bar under the board: a sound toggle area, the dice button, the bar background
 * and four turn icons. The constructor scales the toggle rectangle, builds the dice button, loads
 * images and applies the saved sound setting. GameLogicThread hit-tests the toggle area, calls
 * setSoundEnabled and selectPlayerIcon, and draws currentIcon, toggleIcon and barBackground.
 */
package com.elnelin.flychess.game;

import android.content.Context;
import android.graphics.Bitmap;

import com.elnelin.flychess.R;
import com.elnelin.flychess.data.GameSettings;
import com.elnelin.graphics.BitmapLoader;
import com.elnelin.graphics.ScaleUtil;

public final class StatusPanel {
    Context context;
    GameManager gameManager;

    DiceButton diceButton;
    boolean soundOn;
    int top, left, width, height;

    Bitmap soundOnIcon;
    Bitmap soundOffIcon;
    
    Bitmap currentIcon;
    Bitmap toggleIcon;
    Bitmap barBackground;

    Bitmap playerIcon1;
    Bitmap playerIcon2;
    Bitmap playerIcon3;
    Bitmap playerIcon4;

    public StatusPanel(Context context, GameManager gameManager) {
        this.context = context;
        this.gameManager = gameManager;

        // An 80 by 80 design area at (380, 625), where drawFrame draws toggleIcon, scaled for
        // comparison with raw touch coordinates.
        width = ScaleUtil.scaleX(80);
        height = ScaleUtil.scaleY(80);
        left = ScaleUtil.scaleX(380);
        top = ScaleUtil.scaleY(625);

        // gameManager must be set first, because the dice button's constructor reads it through
        // this panel.
        diceButton = new DiceButton(context, this);

        barBackground = BitmapLoader.loadBitmap(context, R.drawable.panel_bar);

        playerIcon1 = BitmapLoader.loadBitmap(context, R.drawable.label_player1);
        playerIcon2 = BitmapLoader.loadBitmap(context, R.drawable.label_player2);
        playerIcon3 = BitmapLoader.loadBitmap(context, R.drawable.label_player3);
        playerIcon4 = BitmapLoader.loadBitmap(context, R.drawable.label_player4);

        soundOnIcon = BitmapLoader.loadBitmap(context, R.drawable.sound_on);
        soundOffIcon = BitmapLoader.loadBitmap(context, R.drawable.sound_off);

        boolean b = GameSettings.getInstance().soundOn;
        setSoundEnabled(b);
    }

    /**
     * Takes a 1-based seat number, as run passes currentPlayer + 1; any other value falls back to
     * the first icon.
     */
    public final void selectPlayerIcon(int playerNum) {
        switch (playerNum) {
        case 1:
            currentIcon = playerIcon1;
            break;
        case 2:
            currentIcon = playerIcon2;
            break;
        case 3:
            currentIcon = playerIcon3;
            break;
        case 4:
            currentIcon = playerIcon4;
            break;
        default:
            currentIcon = playerIcon1;
            break;
        }
    }

    /** Selects a sound image depending on whether or not sound should be enabled. */
    public final void setSoundEnabled(boolean soundEnabled) {
        // One toggle drives both the sound and music flags in GameSettings, and toggleIcon is set
        // to match soundOn.
        if (soundEnabled) {
            this.soundOn = true;
            this.toggleIcon = this.soundOnIcon;
            GameSettings.getInstance().setSoundOn(true);
            GameSettings.getInstance().setMusicOn(true);
        } else {
            this.soundOn = false;
            this.toggleIcon = soundOffIcon;
            GameSettings.getInstance().setSoundOn(false);
            GameSettings.getInstance().setMusicOn(false);
        }
    }
}
