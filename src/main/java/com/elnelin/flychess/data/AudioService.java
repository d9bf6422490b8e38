/*
 * Bound service that owns two looping MediaPlayer instances built from the same raw track. The
 * music player starts at creation only if music is on in GameSettings. The ambient player is set
 * to 40% volume and is not started here. resumeMusic and pauseMusic drive these players, with each
 * player call in its own try so a failure is printed rather than thrown.
 */
package com.elnelin.flychess.data;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.elnelin.flychess.R;
import com.elnelin.graphics.PandaLog;

public class AudioService extends Service {
    /**
     * Created with the instance, so every bind returns the same binder pointing at this service.
     */
    private final IBinder binder = new AudioBinder(this);
    private MediaPlayer musicPlayer;
    private MediaPlayer ambientPlayer;

    public void onCreate() {
	    super.onCreate();
	    PandaLog.log("onCreate", "AudioService.onCreate()...");
	    // If MediaPlayer.create returns null, setLooping throws and the catch prints it, leaving
	    // the field null; later calls on that player then throw inside their own try blocks.
	    if (musicPlayer == null) {
    		try {
    		    musicPlayer = MediaPlayer.create(this, R.raw.mainbg);
    	        musicPlayer.setLooping(true);
    		    if (GameSettings.getInstance().isMusicOn()){
    		    	musicPlayer.start();
    		    }
    		} catch (Exception e) {
    		    e.printStackTrace();
    		}
	    }
	    if (ambientPlayer == null) {
    		try {
    		    ambientPlayer = MediaPlayer.create(this, R.raw.mainbg);
    	        ambientPlayer.setLooping(true);
    	        ambientPlayer.setVolume(0.4f, 0.4f);
    		} catch (Exception e) {
    		    e.printStackTrace();
    		}
	    }
    }
    
    //Called when start command is issued. (ex: startService())
    public void onStart(Intent intent, int startId) {
	    super.onStart(intent, startId);
	    PandaLog.log("onStart", "AudioService.onStart()...");
    }
    
    //Called when service is being destroyed
    public void onDestroy() {
		super.onDestroy();
		// Each player is stopped and released in its own try, so a failure with one still frees
		// the other.
		try {
		    musicPlayer.stop();
		    musicPlayer.release();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		try {
		    ambientPlayer.stop();
		    ambientPlayer.release();
		} catch (Exception e) {
		    e.printStackTrace();
		}
    }

    //Called when another component binds to the service
    public IBinder onBind(Intent arg0) {
	    return binder;
    }

	/**
	 * Does nothing when music is off. Otherwise it pauses the ambient player if it is playing,
	 * then starts the music player if it is not. Separate tries let music start even when the
	 * ambient call fails.
	 */
	public void resumeMusic() {
		    if (GameSettings.getInstance().isMusicOn()){
				try {
				    PandaLog.log("PauseMusic2", "PauseMusic2...");
				    if(ambientPlayer.isPlaying())
				    	ambientPlayer.pause();
				} catch (Exception e) {
				    e.printStackTrace();
				}
				try {
				    PandaLog.log("StartMusic1", "StartMusic1...");
					if (!musicPlayer.isPlaying())
						musicPlayer.start();
				} catch (Exception e) {
				    e.printStackTrace();
				}
		    }
	}
	
	/**
	 * Pauses whatever the music setting is, and leaves the ambient player untouched.
	 */
	public void pauseMusic() {
		try {
		    PandaLog.log("PauseMusic1", "PauseMusic1...");
			if (musicPlayer.isPlaying())
				musicPlayer.pause();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
}
