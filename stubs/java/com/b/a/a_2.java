// Stand-in for the statistics SDK's activity hooks and events, which no registry serves: it only
// logs events.
package com.b.a;

import android.app.Activity;
import android.util.Log;

public final class a_2 {
	public static void c(Activity activity) {
	}

	public static void a(Activity activity, String id, String label) {
		Log.i("stats", id + ":" + label);
	}

	public static void a(Activity activity) {
	}

	public static void b(Activity activity) {
	}
}
