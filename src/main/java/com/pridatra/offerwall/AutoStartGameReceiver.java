/*
 * Listens for package broadcasts. When the added package matches the one last sent to the
 * installer by ApkDownloadTask, it reports code 301 with that offer's reward, image and one-based
 * list position, then launches the app through InstallRecord.
 */
package com.pridatra.offerwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pridatra.offerwall.data.InstallRecord;
import com.pridatra.offerwall.data.OfferWallStats;
import com.pridatra.offerwall.model.GameItem;

public class AutoStartGameReceiver extends BroadcastReceiver {
	private OfferWallPanel offerWall = null;
	private OfferCallback callback = null;
	
	public AutoStartGameReceiver(OfferWallPanel offerWall) {
		this.offerWall = offerWall;
		this.callback = offerWall.listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences store = context.getSharedPreferences("packName", Context.MODE_WORLD_READABLE);
    	String packageName0 = store.getString("packName", null);		//获取之前下载游戏的包名
		String action = intent.getAction();
		// Package broadcast data strings have the form "package:<name>", so dropping the first
		// eight characters leaves the bare package name.
		String packageName = intent.getDataString().substring(8);
		if(action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			if(packageName.equals(packageName0)) {
				int rewardAmount = 0;
				String imageUrl = null;
				int position = 0;
				for(int i=0; i<offerWall.items.size(); i++) {
					if(((GameItem) offerWall.items.get(i)).getPackageName().equals(packageName)) {
						rewardAmount = ((GameItem) offerWall.items.get(i)).getRewardAmount();
						imageUrl = ((GameItem) offerWall.items.get(i)).getImageUrl();
						// The position is one-based and stays 0 when no listed offer has this
						// package.
						position = i+1;
						break;
					}
				}
				OfferWallStats.getInstance().report(301, rewardAmount, imageUrl, position, 0);
				InstallRecord helper = new InstallRecord(context);
				helper.launch(packageName);
			} else {
				return;
			}
		}
	}
}
