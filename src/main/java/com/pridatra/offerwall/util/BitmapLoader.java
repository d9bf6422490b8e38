/*
 * Decodes an image from the app's assets, returning null on an IOException, and resizes a bitmap
 * by separate horizontal and vertical factors.
 */
package com.pridatra.offerwall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the offer wall's pictures from the assets and scales them.
 */
public final class BitmapLoader {
	public static Bitmap load(Context context, String assetName) {
		try (InputStream is = context.getAssets().open(assetName)) {
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Math.max keeps each side at least 1 pixel, because createScaledBitmap rejects a size of 0.
	 * For example, a width of 100 at scale 0.004 becomes 1 instead of 0.
	 */
	public static Bitmap scale(Bitmap bitmap, float scaleX, float scaleY) {
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scaleX)),
				Math.max(1, (int) (bitmap.getHeight() * scaleY)), true);
	}
}
