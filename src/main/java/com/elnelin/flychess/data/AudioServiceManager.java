/*
 * Binds a context to AudioService and exposes it through the public service field.
 * AudioConnectionListener fills that field asynchronously, so it stays null until the connection
 * callback runs.
 */
package com.elnelin.flychess.data;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public final class AudioServiceManager {
    public AudioService service;
	private ServiceConnection connection = new AudioConnectionListener(this);
	Context context;

    public final void bind(Context context) {
		this.context = context;
	    Intent intent = new Intent();
	    intent.setClass(context, AudioService.class);
	    context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
	
    /**
     * Uses the context saved by bind, so bind must run first.
     */
    public final void unbind() {
	    Intent intent = new Intent();
	    intent.setClass(context, AudioService.class);
	    context.unbindService(connection);
    }
}
