// Stand-in for the analytics SDK's online parameters, which no registry serves: it has none,
// so every parameter reads as "".
package com.analytics.config;

import android.app.Activity;

public final class AppHelper {
	public static void init(Activity activity) {
	}

	public static String getConfigParam(Activity activity, String key) {
		return "";
	}
}
