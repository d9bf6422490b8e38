/*
 * Binder returned by AudioService.onBind that hands same-process clients the running service
 * through getService().
 */
package com.elnelin.flychess.data;

import android.os.Binder;

public final class AudioBinder extends Binder {
    final AudioService service;

    public AudioBinder(AudioService service) {
		super();
    	this.service = service;	
    }
    
    public AudioService getService() {
		return service;
    }
}
