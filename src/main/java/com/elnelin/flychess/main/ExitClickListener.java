/*
 * Positive-button handler for the menu's Back dialog: clears the offer wall cache, then finishes
 * MainActivity, like exitGame but without the click sound.
 */
package com.elnelin.flychess.main;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		activity.offerWall.clearCache();
		activity.finish();
	}
}
