/*
 * On click, stops the game view's data, draw and update loops so they do not keep running after
 * the screen closes, then finishes the activity.
 */
package com.elnelin.flychess.game;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    final GameActivity activity;
    
    ExitClickListener(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.view.dataThread.stopRunning();
        activity.view.drawThread.setRunning(false);
        activity.view.updateThread.setRunning(false);
        activity.finish();
    }
}
