/*
 * Dialog click listener whose handler does nothing; it only keeps the game activity it was created
 * with.
 */
package com.elnelin.flychess.game;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final GameActivity activity;
    
    EmptyClickListener(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
