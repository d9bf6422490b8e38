/*
 * Negative-button handler for the menu's Back dialog; it does nothing, so pressing it only
 * dismisses the dialog.
 */
package com.elnelin.flychess.main;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	CancelClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
