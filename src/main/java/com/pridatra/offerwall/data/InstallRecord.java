/*
 * Answers package questions through the PackageManager, starts another app, reads this app's
 * manifest meta-data and version name, and saves HTTP responses into the app's private files
 * folder. Each lookup catches NameNotFoundException and returns false, 0 or null in its place, so
 * callers never see that exception. download opens one connection, writes a POST body if one is
 * given, rejects any status but 200, copies the body into a file named by
 * OfferWallUtils.toLocalName, and disconnects in a finally block.
 */
package com.pridatra.offerwall.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pridatra.offerwall.util.OfferWallUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Installed packages, this app's manifest meta-data and version, and downloads into the files
 * folder.
 */
public final class InstallRecord {
	private final Context context;

	public InstallRecord(Context context) {
		this.context = context;
	}

	/**
	 * The package counts as installed when getPackageInfo returns, and as missing only when it
	 * throws NameNotFoundException.
	 */
	public boolean isInstalled(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void launch(String packageName) {
		// getLaunchIntentForPackage returns null when the package has no launcher entry or is not
		// installed, and then nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// FLAG_ACTIVITY_NEW_TASK is needed because the stored Context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * ApplicationInfo.metaData is null when the manifest declares no meta-data, so an empty Bundle
	 * is returned and the getters fall back to 0 or null.
	 */
	private Bundle metaData() throws PackageManager.NameNotFoundException {
		Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData;
		return metaData != null ? metaData : new Bundle();
	}

	public int getMetaInt(String name) {
		try {
			return metaData().getInt(name);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public String getMetaString(String name) {
		try {
			return metaData().getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String getVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Saves the file at url into the files folder and returns its local name. */
	public String download(String url) throws Exception {
		return download(url, null);
	}

	/** As download(url), posting postData as the request body when it is not null. */
	public String download(String url, String postData) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(3000);
		conn.setReadTimeout(10000);
		if (postData != null) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			try (OutputStream os = conn.getOutputStream()) {
				os.write(postData.getBytes(StandardCharsets.UTF_8));
			}
		}
		// getResponseCode sends the request, so a POST body has to be written before this point.
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode() + " for " + url);
			// The file is named after the last path segment, for example ".../games/a.apk" is
			// saved as "a.apk". MODE_PRIVATE replaces any file of that name.
			String name = OfferWallUtils.toLocalName(url);
			try (InputStream is = conn.getInputStream();
					OutputStream os = context.openFileOutput(name, Context.MODE_PRIVATE)) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = is.read(buffer)) != -1)
					os.write(buffer, 0, n);
			}
			return name;
		} finally {
			// Runs on success and on failure, so the connection is released either way.
			conn.disconnect();
		}
	}
}
