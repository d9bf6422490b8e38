package com.pridatra.offerwall.view;

import android.app.Activity;
import android.view.View;

/**
 * The view that marks the strip's place; the download popup is anchored on it.
 */
public final class FloatingView extends View {
	public FloatingView(Activity activity) {
		super(activity);
	}
}
