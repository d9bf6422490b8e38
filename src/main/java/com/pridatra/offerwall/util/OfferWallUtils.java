package com.pridatra.offerwall.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridatra.offerwall.model.GameItem;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The offer wall's config, file names, weighted order and stored times.
 */
public final class OfferWallUtils {
	private static final Random random = new Random();

	/**
	 * Reads the games of a config: {@code <games><game id name description weight image download
	 * package reward/></games>}. Throws on a missing or malformed config.
	 */
	public static List parseConfig(InputStream is) throws Exception {
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is)
				.getElementsByTagName("game");
		List items = new ArrayList();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			items.add(new GameItem(e.getAttribute("id"), e.getAttribute("name"),
					e.getAttribute("description"), e.getAttribute("weight"), e.getAttribute("image"),
					e.getAttribute("download"), e.getAttribute("package"),
					Integer.parseInt(e.getAttribute("reward"))));
		}
		return items;
	}

	/** The last part of a URL's path, the name its download is saved under. */
	public static String toLocalName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static boolean isCached(File dir, String name) {
		return new File(dir, name).exists();
	}

	/** An index picked at random, each in proportion to its weight. */
	public static int pickWeighted(List weights, int total) {
		int r = random.nextInt(total);
		for (int i = 0; i < weights.size(); i++) {
			r -= ((Integer) weights.get(i)).intValue();
			if (r < 0)
				return i;
		}
		return weights.size() - 1;
	}

	public static void saveLong(Context context, String section, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(section, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}
}
