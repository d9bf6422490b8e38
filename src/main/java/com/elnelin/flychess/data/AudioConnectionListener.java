/*
 * Receives bind callbacks for AudioServiceManager and writes the connected AudioService into the
 * manager's public service field, clearing it to null on disconnect.
 */
package com.elnelin.flychess.data;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioConnectionListener implements ServiceConnection {
    final AudioServiceManager manager;

    AudioConnectionListener(AudioServiceManager manager) {
		super();
    	this.manager = manager;
    }

	/**
	 * The cast works only for the local AudioBinder that AudioService.onBind returns.
	 */
	public final void onServiceConnected(ComponentName className, IBinder iBinder) {  
	    manager.service = ((AudioBinder)iBinder).getService();  
	}  
	
	public final void onServiceDisconnected(ComponentName name) {  
	    manager.service = null;  
	}
}
