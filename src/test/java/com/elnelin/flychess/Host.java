package com.elnelin.flychess;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnelin.flychess.data.AudioService;
import com.elnelin.flychess.data.GameSettings;
import com.elnelin.flychess.main.MainActivity;
import com.pridatra.offerwall.GameItemClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part that Robolectric leaves undone (binding AudioService, the media players'
 * data), starts the app as a device would and taps like a person. The app's statics outlive one
 * test in Robolectric's sandbox, so a start puts back those a new process would have fresh.
 */
public final class Host {
	public static AudioService service;

	public static ActivityController<MainActivity> startMain() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity.currentScreen = 0;
		GameSettings.getInstance().soundOn = true;
		GameSettings.getInstance().musicOn = true;
		GameItemClickListener.downloading.clear();
		ServiceController<AudioService> audio = Robolectric.buildService(AudioService.class);
		service = audio.get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class),
				service.onBind(null));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
		audio.create();
		main.start().postCreate(null).resume().postResume().visible();
		idle();
		return main;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Waits, running the main looper, until condition holds; fails after 20 s. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	/** A press and release at x, y (design units of the 480x800 screen). */
	public static void tap(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		idle();
	}
}
