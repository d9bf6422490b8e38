// Stand-in for the app SDK's lifecycle hooks, which no registry serves: they do nothing.
package com.appsdk.core;

import android.app.Activity;

public final class AppHelper {
	public static void init(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
