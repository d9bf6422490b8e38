/*
 * Loads eleven game sounds into one SoundPool and plays them on request when sound is on in
 * GameSettings. loadSounds stores each returned sound ID in a static field, so callers pass, for
 * example, SoundEffects.dice to playSound. Those IDs are 0 until loadSounds runs, and the latest
 * instance to load overwrites them.
 */
package com.elnelin.flychess.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.elnelin.flychess.R;

public final class SoundEffects {
	SoundPool soundPool;
	Context context;

	public static int click;
	public static int dice;
	public static int flyAcross;
	public static int jump;
	public static int move;
	public static int explode;
	public static int planeUp;
	public static int rolled6;
	public static int winCheer;
	public static int lose;
	public static int winFlyBackHome;

	public SoundEffects(Context context) {
		this.context = context;
		// At most 4 streams play at once, on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
	}

	public final void loadSounds() {
		click = soundPool.load(context, R.raw.click, 1);
		dice = soundPool.load(context, R.raw.dice, 1);
		flyAcross = soundPool.load(context, R.raw.fly_across, 1);
		jump = soundPool.load(context, R.raw.jump4, 1);
		move = soundPool.load(context, R.raw.move, 1);
		explode = soundPool.load(context, R.raw.explode, 1);
		planeUp = soundPool.load(context, R.raw.plane_up, 1);
		rolled6 = soundPool.load(context, R.raw.rolled_6, 1);
		winCheer = soundPool.load(context, R.raw.win_cheer, 1);
		lose = soundPool.load(context, R.raw.lose, 1);
		winFlyBackHome = soundPool.load(context, R.raw.win_fly_back_home, 1);
	}

	public final void playSound(int sound) {
		if (GameSettings.getInstance().isSoundOn()){
			try {
				// Full volume on both channels, priority 1, no loop (0) and normal rate 1.0.
				soundPool.play(sound, 1, 1, 1, 0, 1.0F);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
