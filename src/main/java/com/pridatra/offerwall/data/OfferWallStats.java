// Stand-in for the ad service's statistics: the code names no endpoint for it, so each report is
// only logged.
package com.pridatra.offerwall.data;

import android.util.Log;

public final class OfferWallStats {
	private static final OfferWallStats instance = new OfferWallStats();

	public static OfferWallStats getInstance() {
		return instance;
	}

	public void report(int event, int amount, String imageUrl, int position, int progress) {
		Log.i("OfferWallStats", "event=" + event + ",amount=" + amount + ",image=" + imageUrl
				+ ",position=" + position + ",progress=" + progress);
	}
}
