package com.pridatra.offerwall.data;

import android.app.Activity;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the body posted to the update server: Base64 of its UTF-8 text.
 */
public final class crypt {
	private static final crypt instance = new crypt();

	Activity activity;

	public static crypt getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public String encrypt(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
