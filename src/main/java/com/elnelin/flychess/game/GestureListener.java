/*
 * Turns a double tap on the board into GameView.toggleZoom. Single taps and the double-tap event
 * stream report false, which leaves them unconsumed.
 */
package com.elnelin.flychess.game;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener{
	final GameView view;
	GestureListener(GameView view){
		this.view = view;
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event){
		return false;
	}
	@Override
	public boolean onDoubleTap(MotionEvent event){
		view.toggleZoom();
		return true;
	}
	@Override
	public boolean onDoubleTapEvent(MotionEvent event){
		return false;
	}

}
