/*
 * Exercises the offer-wall strip of the main menu: the config update posted to a loopback
 * UpdateServer, the strip rebuilt from it, picture and APK downloads, and the Start/Cancel popup.
 * It also covers launching installed or newly added packages, the update interval and the weighted
 * order of games. startServer() points the app at the server through the offerwall.update.url
 * system property. stopServer() clears that property and restores ScreenConfig.updateInterval
 * after each test, since both are static and outlive a test. Tests without a server run on the
 * bundled config, which lists three games against the server's two.
 */
package com.pridatra.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelin.flychess.Host;
import com.elnelin.flychess.main.MainActivity;
import com.pridatra.offerwall.util.ScreenConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class OfferWallJobsTest {
	UpdateServer server;
	MainActivity activity;

	@After
	public void stopServer() {
		System.clearProperty("offerwall.update.url");
		// 24 restores updateInterval, which updateIntervalIsKeptBetween24And336Hours sets to 1 and
		// then 1000.
		ScreenConfig.updateInterval = 24;
		if (server != null)
			server.stop();
	}

	void startServer() throws Exception {
		// Port 0 lets the system pick a free loopback port; base() reports the one chosen.
		server = new UpdateServer(0, new File("stubs/update-server/files"));
		System.setProperty("offerwall.update.url", server.base() + "/cgi-bin/owg");
	}

	/** Starts the app and waits for the strip rebuilt from the server's config. */
	void startUpdated() throws Exception {
		startServer();
		activity = Host.startMain().get();
		// The count goes from the bundled three to the server's two once the new config has been
		// applied.
		Host.await(() -> strip().getCount() == 2);
	}

	/** The grid of the strip that shows. */
	GridView strip() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Searching from the last child means the strip added last wins when more than one is
		// visible; null comes back if none shows.
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			View child = content.getChildAt(i);
			if (child instanceof HorizontalScrollView && child.getVisibility() == View.VISIBLE) {
				View inner = ((ViewGroup) child).getChildAt(0);
				// Descends through first children until it reaches the GridView, whatever wrappers
				// lie between.
				while (!(inner instanceof GridView))
					inner = ((ViewGroup) inner).getChildAt(0);
				return (GridView) inner;
			}
		}
		return null;
	}

	/** The strip's position of a game, as the grid shows it. */
	int position(String name) {
		GridView grid = strip();
		for (int i = 0; i < grid.getCount(); i++)
			if (((TextView) cell(i).findViewById(1)).getText().toString().equals(name))
				return i;
		throw new AssertionError(name + " is not in the strip");
	}

	View cell(int position) {
		// A null convertView makes the adapter build a fresh cell on each call.
		return strip().getAdapter().getView(position, null, strip());
	}

	void tapGame(String name) {
		int i = position(name);
		strip().performItemClick(cell(i), i, i);
		// Idling lets the work posted by the click run before the test checks anything.
		Host.idle();
	}

	/** Starts the app with a saved config of one game, Moon Lander, at these addresses. */
	void startWithGame(String image, String download) throws Exception {
		// Written to the app's files as owg before the start, so the app reads this one game in
		// place of the bundled list.
		try (FileOutputStream os = RuntimeEnvironment.getApplication().openFileOutput("owg", 0)) {
			os.write(("<games><game id=\"4\" name=\"Moon Lander\" description=\"d\" weight=\"1\" image=\""
					+ image + "\" download=\"" + download + "\" package=\"com.example.moonlander\" reward=\"0\"/></games>")
					.getBytes());
		}
		activity = Host.startMain().get();
	}

	GameItemClickListener listener() {
		return (GameItemClickListener) strip().getOnItemClickListener();
	}

	/** Presses and releases at the middle of the popup's Start (true) or Cancel button. */
	void press(boolean start, boolean idle) {
		View popup = listener().popupView;
		// Start's centre sits at offsetX + 120 and Cancel's at offsetX + 280 in unscaled units,
		// 195 below offsetY; both are then scaled to screen pixels.
		int x = (int) ((ScreenConfig.offsetX + (start ? 60 : 220) + 60) * ScreenConfig.scaleX);
		int y = (int) ((ScreenConfig.offsetY + 170 + 25) * ScreenConfig.scaleY);
		long now = SystemClock.uptimeMillis();
		popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		popup.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Callers pass false to act again before posted work runs, for example to press Cancel
		// while a download is under way.
		if (idle)
			Host.idle();
	}

	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(info);
		// With a MAIN/LAUNCHER filter on its .Main activity, a launch intent for the package
		// resolves.
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
	}

	SharedPreferences prefs(String name) {
		return activity.getSharedPreferences(name, 0);
	}

	@Test
	public void updatePostsToServerAndRebuildsStripFromItsConfig() throws Exception {
		long before = System.currentTimeMillis();
		startUpdated();
		// server.requests records "METHOD path", so this proves the config was posted.
		assertTrue(server.requests.contains("POST /cgi-bin/owg"));
		assertTrue(new File(activity.getFilesDir(), "owg").exists());
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 2; i++)
			names.add(((com.pridatra.offerwall.model.GameItem) strip().getAdapter().getItem(i)).getName());
		assertTrue(names.contains("Star Puzzle") && names.contains("Moon Lander"));
		// UpdateTime is no earlier than the time taken before the start, so it was stamped during
		// this update.
		assertTrue(prefs("configUpdate").getLong("UpdateTime", 0) >= before);
		assertEquals("1.0", prefs("configUpdate").getString("UpdateVersion", null));
	}

	@Test
	public void missingPictureIsDownloadedAndReplacesTheDefault() throws Exception {
		startUpdated();
		// The picture arrives in the background: first the file appears, then the cell's ImageView
		// (id 0) shows an 80-pixel-wide bitmap in place of the default.
		Host.await(() -> new File(activity.getFilesDir(), "moonlander.png").exists());
		Host.await(() -> ((BitmapDrawable) ((ImageView) cell(position("Moon Lander")).findViewById(0)).getDrawable())
				.getBitmap().getWidth() == 80);
		assertTrue(server.requests.contains("GET /owimg/moonlander.png"));
	}

	@Test
	public void tapOnAnInstalledGameLaunchesIt() {
		install("com.example.starpuzzle");
		activity = Host.startMain().get();
		tapGame("Star Puzzle");
		Intent launched = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.starpuzzle", launched.getComponent().getPackageName());
		// An installed game launches straight away, so no popup is made.
		assertNull(listener().popup);
	}

	@Test
	public void tapOnAGameNotInstalledOpensThePopupAndASecondTapWhileDownloadingOnlySaysSo() throws Exception {
		startUpdated();
		tapGame("Moon Lander");
		assertTrue(listener().popup.isShowing());
		// The description comes from the server's config.
		assertEquals("Land softly on the moon.", listener().popupView.description);
		// No idle here, so the download is still running when the game is tapped again.
		press(true, false);
		Object popup = listener().popup;
		tapGame("Moon Lander");
		// The second tap only raises this toast and keeps the existing popup.
		assertEquals("\u8be5\u4efb\u52a1\u6b63\u5728\u540e\u53f0\u4e0b\u8f7d\u4e2d", ShadowToast.getTextOfLatestToast());
		assertSame(popup, listener().popup);
	}

	@Test
	public void startDownloadsTheApkFollowsProgressAndOpensTheInstaller() throws Exception {
		startUpdated();
		tapGame("Moon Lander");
		GameItemClickListener item = listener();
		press(true, true);
		// The popup closes when the download ends; the saved file must match the served one in
		// length.
		Host.await(() -> !item.popup.isShowing());
		File apk = new File(activity.getFilesDir(), "moonlander.apk");
		assertEquals(new File("stubs/update-server/files/moonlander.apk").length(), apk.length());
		assertEquals(100, item.popupView.progressState.percent);
		// The installer is asked to open the saved file with the APK MIME type, and the package
		// name is kept in packName for the install broadcast.
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("com.example.moonlander", prefs("packName").getString("packName", null));
		// downloading, shared through the class, is emptied once the task is done.
		assertTrue(GameItemClickListener.downloading.isEmpty());
	}

	@Test
	public void apkSentWithoutLengthAfterARedirectIsSavedAndInstalled() throws Exception {
		byte[] apk = Files.readAllBytes(new File("stubs/update-server/files/moonlander.apk").toPath());
		HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// /get/ answers 302 toward /files/moonlander.apk, so the download has to follow a
		// redirect.
		site.createContext("/get/", exchange -> {
			exchange.getResponseHeaders().add("Location", "/files/moonlander.apk");
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		site.createContext("/files/", exchange -> {
			exchange.sendResponseHeaders(200, 0); // no length: sent in chunks
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(apk);
			}
		});
		site.start();
		try {
			String base = "http://127.0.0.1:" + site.getAddress().getPort();
			// The picture address matches no context, so HttpServer answers it with 404; only the
			// APK matters here.
			startWithGame(base + "/none.png", base + "/get/moonlander");
			tapGame("Moon Lander");
			GameItemClickListener item = listener();
			press(true, true);
			Host.await(() -> !item.popup.isShowing() && GameItemClickListener.downloading.isEmpty());
			// No toast means no failure was reported.
			assertNull(ShadowToast.getTextOfLatestToast());
			File saved = new File(activity.getFilesDir(), "moonlander.apk");
			assertEquals(apk.length, saved.length());
			assertEquals(Uri.fromFile(saved), shadowOf(activity).getNextStartedActivity().getData());
		} finally {
			// Stopped in finally so that a failed assertion doesn't leave the port bound.
			site.stop(0);
		}
	}

	@Test
	public void progressOfAPackageOver21MbMovesTheBar() {
		activity = Host.startMain().get();
		tapGame("Fruit Run");
		// A task built by hand lets the test feed progress without any network.
		ApkDownloadTask task = new ApkDownloadTask(listener());
		task.onPreExecute();
		// 24,000,000 of 30,000,000 is 80 percent; 24,000,000 times 100 is past int's largest value
		// of 2,147,483,647, which is what sizes above 21 MB test.
		task.onProgressUpdate((Object[]) new Integer[] { 30000000, 24000000 });
		assertEquals(80, listener().popupView.progressState.percent);
	}

	@Test
	public void cancelBeforeStartClosesThePopup() {
		activity = Host.startMain().get();
		tapGame("Fruit Run");
		// Cancel before any download only closes the popup; no confirmation dialog and no activity
		// follow.
		press(false, true);
		assertFalse(listener().popup.isShowing());
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancelDuringTheDownloadAsksNoStopsItYesLeavesItRunning() throws Exception {
		startUpdated();
		tapGame("Moon Lander");
		// Start and then Cancel, both without idling, so the download is running and Cancel asks
		// for confirmation.
		press(true, false);
		press(false, false);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The negative answer stops the download; the half-second sleep and the idle give it time
		// to wind down before the checks.
		Thread.sleep(500);
		Host.idle();
		assertFalse(listener().popup.isShowing());
		assertTrue(GameItemClickListener.downloading.isEmpty());
		// No installer and no packName show that the stopped download left nothing to install.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(prefs("packName").getString("packName", null));

		tapGame("Star Puzzle");
		press(true, false);
		press(false, false);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive answer leaves the download running, so the test waits until it stores the
		// package name.
		Host.await(() -> prefs("packName").getString("packName", null) != null);
		assertEquals("com.example.starpuzzle", prefs("packName").getString("packName", null));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void installOfTheDownloadedPackageLaunchesItAndNoOther() {
		activity = Host.startMain().get();
		// packName marks the package the app downloaded; only an install of that package should
		// launch it.
		prefs("packName").edit().putString("packName", "com.example.fruitrun").commit();
		install("com.example.fruitrun");
		install("com.example.other");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		Host.idle();
		// Another package's install launches nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fruitrun")));
		Host.idle();
		assertEquals("com.example.fruitrun", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void failedDownloadSaysSoAndClosesThePopup() {
		activity = Host.startMain().get(); // the bundled config's server can't be reached
		tapGame("Fruit Run");
		GameItemClickListener item = listener();
		press(true, true);
		Host.await(() -> !item.popup.isShowing() && GameItemClickListener.downloading.isEmpty());
		// The toast carries the failure message, and no installer starts.
		assertEquals("\u4e0b\u8f7d\u5931\u8d25", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Starts the app with the last update hours ago and says whether it posted for an update. */
	boolean updatesAfter(int hours) throws Exception {
		// Cleared so that only this start's requests count; startServer() must have run first.
		server.requests.clear();
		RuntimeEnvironment.getApplication().getSharedPreferences("configUpdate", 0).edit()
				.putLong("UpdateTime", System.currentTimeMillis() - hours * 3600000L).commit();
		activity = Host.startMain().get();
		// The check runs in the background, so a short sleep and an idle give it time to post.
		Thread.sleep(300);
		Host.idle();
		return server.requests.contains("POST /cgi-bin/owg");
	}

	@Test
	public void updateIntervalIsKeptBetween24And336Hours() throws Exception {
		startServer();
		// 1 is held to 24 hours: an update 23 hours ago is still fresh, while one 25 hours ago is
		// due.
		ScreenConfig.updateInterval = 1;
		assertFalse(updatesAfter(23));
		assertTrue(updatesAfter(25));
		// 1000 is held to 336 hours: 335 hours is still fresh, while 337 is due.
		ScreenConfig.updateInterval = 1000;
		assertFalse(updatesAfter(335));
		assertTrue(updatesAfter(337));
	}

	@Test
	public void savedConfigThatFailsToParseFallsBackToTheBundledOne() throws Exception {
		try (FileOutputStream os = RuntimeEnvironment.getApplication().openFileOutput("owg", 0)) {
			os.write("<games><game".getBytes());
		}
		// The cut-off XML fails to parse, so the strip shows the bundled config's three games.
		activity = Host.startMain().get();
		assertEquals(3, strip().getCount());
	}

	@Test
	public void weightedOrderPutsHeavierGamesFirstAndKeepsEachOnce() {
		activity = Host.startMain().get();
		// A panel made directly lets sortByPriority run on chosen items.
		OfferWallPanel panel = new OfferWallPanel(activity);
		int heavyFirst = 0;
		for (int i = 0; i < 200; i++) {
			// Fresh items each round, with "1" and "99" as the fourth argument and the light one
			// listed first.
			panel.items = new ArrayList();
			panel.items.add(new com.pridatra.offerwall.model.GameItem("1", "light", "", "1", "", "", "", 0));
			panel.items.add(new com.pridatra.offerwall.model.GameItem("2", "heavy", "", "99", "", "", "", 0));
			// The order is random, so it is checked over 200 runs, each of which must keep both
			// items and none null.
			panel.sortByPriority();
			assertEquals(2, panel.items.size());
			assertNotNull(panel.items.get(0));
			if (((com.pridatra.offerwall.model.GameItem) panel.items.get(0)).getName().equals("heavy"))
				heavyFirst++;
		}
		// heavy must lead in more than 170 of the 200 runs, that is above 85 percent.
		assertTrue(heavyFirst > 170);
	}
}
