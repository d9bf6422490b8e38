/*
 * Drives the main menu through taps at fixed points of a 480 by 800 dp screen using Host.tap. It
 * then checks which screen shows, MainActivity.currentScreen, the intents started, dialogs, stored
 * settings and files. screen() reads the current screen as the content view's first child, so
 * every check follows the view the activity has swapped in. Settings a test relies on are written
 * before Host.startMain(), so the activity reads them when it starts.
 */
package com.elnelin.flychess.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elnelin.flychess.Host;
import com.elnelin.flychess.data.AudioService;
import com.elnelin.flychess.data.GameSettings;
import com.elnelin.flychess.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MenuJobsTest {

	static View screen(MainActivity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void menuButtonsOpenTheirScreensAndBackReturnsToMenu() {
		MainActivity activity = Host.startMain().get();
		// Each pair is a button's top y and the currentScreen it sets; taps land 10 below the top
		// at x 140. The third screen's type isn't checked here;
		// introShowsRulesInScrollBoxAndBackReturns checks its layout.
		int[][] buttons = { { 202, 2 }, { 294, 3 }, { 386, 4 } };
		Class<?>[] screens = { SetupView.class, StatsView.class, null };
		for (int i = 0; i < buttons.length; i++) {
			Host.tap(screen(activity), 140, buttons[i][0] + 10);
			assertEquals(buttons[i][1], MainActivity.currentScreen);
			if (screens[i] != null)
				assertTrue(screens[i].isInstance(screen(activity)));
			// Back from any of these screens swaps the menu in and resets currentScreen to 0.
			activity.onBackPressed();
			assertTrue(screen(activity) instanceof MenuView);
			assertEquals(0, MainActivity.currentScreen);
		}
	}

	/**
	 * Draws the view into a 480 by 800 bitmap so the pressed look can be read as a single pixel.
	 */
	static Bitmap drawn(View view) {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void buttonPressedThenLeftBeforeReleaseShowsUnpressedAndOpensNothing() {
		MainActivity activity = Host.startMain().get();
		View menu = screen(activity);
		int unpressed = drawn(menu).getPixel(140, 212);
		long now = SystemClock.uptimeMillis();
		// A press at (140, 212) on its own must change that pixel, showing the pressed state.
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 140, 212, 0));
		assertFalse(unpressed == drawn(menu).getPixel(140, 212));
		// Releasing at (140, 120), away from where the press began, must restore the pixel and
		// keep the same menu view.
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 140, 120, 0));
		assertEquals(unpressed, drawn(menu).getPixel(140, 212));
		assertSame(menu, screen(activity));
	}

	@Test
	public void backOnMenuAsksAndYesExitsDeletingCachedApks() throws Exception {
		MainActivity activity = Host.startMain().get();
		// Only the file ending in .apk is expected to go on exit; owg, without that ending, must
		// stay.
		File apk = new File(activity.getFilesDir(), "game.apk");
		File other = new File(activity.getFilesDir(), "owg");
		assertTrue(apk.createNewFile() && other.createNewFile());

		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button keeps the app open on the menu.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(activity.isFinishing());
		assertTrue(screen(activity) instanceof MenuView);

		activity.onBackPressed();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button finishes the activity and deletes game.apk but not owg.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(activity.isFinishing());
		assertFalse(apk.exists());
		assertTrue(other.exists());
	}

	@Test
	public void exitButtonDeletesCachedApksAndFinishes() throws Exception {
		MainActivity activity = Host.startMain().get();
		File apk = new File(activity.getFilesDir(), "game.apk");
		assertTrue(apk.createNewFile());
		// The exit button's top is at y 478; tapping it finishes the activity and removes the
		// .apk.
		Host.tap(screen(activity), 140, 478 + 10);
		assertTrue(activity.isFinishing());
		assertFalse(apk.exists());
	}

	@Test
	public void setupChoicesReachGameActivityIntent() {
		MainActivity activity = Host.startMain().get();
		Host.tap(screen(activity), 140, 212);
		SetupView setup = (SetupView) screen(activity);
		Host.tap(setup, 245 + 10, 210 + 10); // seat 3
		Host.tap(setup, 186 + 10, 360 + 10); // only a 6 takes off
		Host.tap(setup, 186 + 10, 490 + 10); // 2 computers
		// A tap at (10, 790) must leave every choice as it is.
		Host.tap(setup, 10, 790); // hits nothing: choices stay
		assertEquals(3, setup.playernum);
		assertEquals(2, setup.flysumnum);
		assertEquals(2, setup.AInum);
		// After seat 3 is chosen, seat 3's button shows state 1 and seat 1's shows state 0.
		assertEquals(1, setup.player3Sbutton.state);
		assertEquals(0, setup.player1Sbutton.state);

		// The start tap passes the three choices to GameActivity as the extras player, flynum and
		// AInum.
		Host.tap(setup, 170 + 10, 580 + 10);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("player", 0));
		assertEquals(2, intent.getIntExtra("flynum", 0));
		assertEquals(2, intent.getIntExtra("AInum", 0));
	}

	@Test
	public void statsShowsStoredCountersAndResetClearsThemForGood() {
		// The counters are written through GameSettings before the activity starts, so the stats
		// screen reads them.
		GameSettings stats = GameSettings.getInstance().init(RuntimeEnvironment.getApplication());
		stats.setGameCount(5);
		stats.setPlayWin(3);
		stats.setAiWin(2);
		MainActivity activity = Host.startMain().get();
		Host.tap(screen(activity), 140, 294 + 10);
		StatsView view = (StatsView) screen(activity);
		assertEquals(5, view.gameCount);
		assertEquals(3, view.playerWins);
		assertEquals(2, view.computerWins);

		// Reset zeroes the screen's fields and the stored values alike, so reopening the screen
		// later still reads 0.
		Host.tap(view, 275 + 10, 350 + 10);
		assertEquals(0, view.gameCount + view.playerWins + view.computerWins);
		assertEquals(0, stats.getGameCount() + stats.getPlayWin() + stats.getAiWin());

		Host.tap(view, 80 + 10, 350 + 10);
		assertTrue(screen(activity) instanceof MenuView);
		Host.tap(screen(activity), 140, 294 + 10);
		assertEquals(0, ((StatsView) screen(activity)).gameCount);
	}

	@Test
	public void introShowsRulesInScrollBoxAndBackReturns() {
		MainActivity activity = Host.startMain().get();
		Host.tap(screen(activity), 140, 386 + 10);
		ViewGroup root = (ViewGroup) screen(activity);
		// The intro screen is a ViewGroup holding introView and then scrollView, whose first child
		// is backgroundView with a background set.
		assertSame(activity.introView, root.getChildAt(0));
		assertSame(activity.scrollView, root.getChildAt(1));
		assertSame(activity.backgroundView, activity.scrollView.getChildAt(0));
		assertTrue(activity.backgroundView.getBackground() != null);

		// The intro's back button is tapped at (196, 647).
		Host.tap(root, 186 + 10, 637 + 10);
		assertTrue(screen(activity) instanceof MenuView);
	}

	static boolean musicPlaying(AudioService service) throws Exception {
		// musicPlayer is private, so it is read by reflection to ask the MediaPlayer whether it is
		// playing.
		Field field = AudioService.class.getDeclaredField("musicPlayer");
		field.setAccessible(true);
		return ((MediaPlayer) field.get(service)).isPlaying();
	}

	@Test
	public void musicPausesAndResumesWithTheActivity() throws Exception {
		ActivityController<MainActivity> main = Host.startMain();
		// The activity's music runs on Host.service, the service whose player the test inspects.
		assertSame(Host.service, main.get().bgMusic.service);
		assertTrue(musicPlaying(Host.service));
		main.pause();
		assertFalse(musicPlaying(Host.service));
		main.resume();
		assertTrue(musicPlaying(Host.service));
	}

	@Test
	public void musicStaysOffWhenSoundSettingIsOff() throws Exception {
		// commit() writes at once, so both flags are false before startMain reads them, and even a
		// pause followed by a resume starts no music.
		RuntimeEnvironment.getApplication().getSharedPreferences("GameSave", 0).edit()
				.putBoolean("open_sound", false).putBoolean("open_music", false).commit();
		ActivityController<MainActivity> main = Host.startMain();
		main.pause().resume();
		assertFalse(musicPlaying(Host.service));
	}
}
