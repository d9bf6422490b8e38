package com.elnelin.flychess;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.elnelin.flychess.data.AudioService;
import com.elnelin.flychess.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Plays the host's part that Robolectric leaves undone: binding AudioService. */
public final class Host {
	public static AudioService service;

	public static ActivityController<MainActivity> startMain() {
		service = Robolectric.buildService(AudioService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class),
				service.onBind(null));
		MainActivity.currentScreen = 0;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}
}
