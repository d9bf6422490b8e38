// Stand-in for the analytics SDK's event tracker, which no registry serves: it only logs events.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public final class AppHelper {
	public static void trackEvent(Context context, String id, String label) {
		Log.i("analytics", id + ":" + label);
	}
}
