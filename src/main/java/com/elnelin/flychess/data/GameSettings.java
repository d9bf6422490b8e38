/*
 * Lazily created singleton holding the sound and music switches and the game and win counters.
 * These persist through a static PrefsHelper under the GameSave and PlayCount names. init loads
 * both switches with their current values as defaults, so they start true when nothing is saved.
 * Every setter and counter method writes through at once.
 */
package com.elnelin.flychess.data;

import android.content.Context;

import com.elnelin.graphics.PrefsHelper;

public final class GameSettings {
	private static GameSettings instance = null;
	
	public static GameSettings getInstance() {
		if (instance == null)
			instance = new GameSettings();
		return instance;
	}
	
	/**
	 * Static, so every GameSettings shares it; the first init with a non-null context creates it,
	 * and every setter and counter method needs that to have happened.
	 */
	private static PrefsHelper prefs = null; 
	
	Context context;
	public boolean soundOn = true;
	public boolean musicOn = true;
	
	public boolean isSoundOn() {
		return soundOn;
	}
	
	public boolean isMusicOn(){
		return musicOn;
	}
	
	public GameSettings init(Context context) {
        // A null context returns early, leaving context, prefs and both flags as they were.
        if (context == null)
        {
        	return this;		
        }
        this.context = context;
        if (prefs == null)
        {
        	prefs = new PrefsHelper();
        }
        soundOn = prefs.getBoolean(context, "GameSave", "open_sound", soundOn);
        musicOn = prefs.getBoolean(context, "GameSave", "open_music", musicOn);
        return this;
    }

	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
		prefs.putBoolean(context, "GameSave", "open_sound", this.soundOn);
	}
	
	public void setMusicOn(boolean musicOn) {
		this.musicOn = musicOn;
		prefs.putBoolean(context, "GameSave", "open_music", this.musicOn);
	}
	
	public void setGameCount(int gamecount){
		prefs.putInt(context, "PlayCount", "gamecount", gamecount);
	}
	
	public int getGameCount(){
		return prefs.getInt(context, "PlayCount", "gamecount");
	}
	
	public void setPlayWin(int Playwin){
		prefs.putInt(context, "PlayCount", "Playwin", Playwin);
	}
	
	public int getPlayWin(){
		return prefs.getInt(context, "PlayCount", "Playwin");
	}

	public void setAiWin(int Aiwin){
		prefs.putInt(context, "PlayCount", "AIwin", Aiwin);
	}
	
	public int getAiWin(){
		return prefs.getInt(context, "PlayCount", "AIwin");
	}
}
