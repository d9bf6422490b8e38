package com.pridatra.offerwall.view;

/**
 * The download progress that the popup's bar shows, in percent.
 */
public final class ProgressState {
	public int percent;
}
