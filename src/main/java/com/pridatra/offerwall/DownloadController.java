/*
 * Drives one offer's download for its popup. start runs the ApkDownloadTask once, marks the URL as
 * downloading and reports code 101. cancel asks whether to keep downloading in the background, or
 * reports code 102 if nothing has started.
 */
package com.pridatra.offerwall;

import android.app.AlertDialog;
import android.content.Context;

import com.pridatra.offerwall.data.OfferWallStats;

//开启下载或静默下载
public final class DownloadController {
	String url = null;
	private Context context = null;
	boolean cancelled;
	OfferCallback callback;
	GameItemClickListener item = null;
	public ApkDownloadTask downloadTask = null;
	private boolean started = false;
	
	/**
	 * 传入该游戏项目的下载地址和当前游戏项
	 * @param url
	 * @param item
	 */
	public DownloadController(String url, GameItemClickListener item) {
		this.url = url;
		this.item = item;
		context = GameItemClickListener.activity;
		callback = item.callback;
		downloadTask = new ApkDownloadTask(item);
	}
	
	/**
	 * Start download the apk and open it automatically.
	 */
	public final void start() {
		// An AsyncTask can be executed only once, so start acts only while the task is still
		// PENDING and repeated calls do nothing.
		if(downloadTask.getStatus().toString().equals("PENDING")) {			//下载任务还没开始
			downloadTask.execute(new String[]{url});			//开始下载游戏
			// While the URL is listed, GameItemClickListener refuses to open another popup for
			// this offer, until ApkDownloadTask or NegativeClickListener removes it.
			GameItemClickListener.downloading.add(url);				//标记该项任务开始
			OfferWallStats.getInstance().report(101, item.rewardAmount, item.imageUrl, item.position, 0);
			started = true;
		}
	}

	/**
	 * Cancel the download and calls this block when user has clicked the cancel button.
	 */
	public final void cancel() {
		if(started) {
			// "Yes" only reports and leaves the task running; "No" cancels the task.
			AlertDialog dlg = new AlertDialog.Builder(context)
	        .setTitle("静默安装")										
	        .setMessage("是否使用静默安装，回到游戏界面？")		
	        .setPositiveButton("是", new PositiveClickListener(this))
	        .setNegativeButton("否", new NegativeClickListener(this))
	        .create();
			dlg.show();
		} else {
			// The cancelled flag keeps code 102 from being reported more than once per controller.
			if(!cancelled) {
				OfferWallStats.getInstance().report(102, item.rewardAmount, item.imageUrl, item.position, 0);
				cancelled = true;
				System.out.println("点击取消........."); 
			}
		}
		if(item.popup.isShowing()) {
			item.popup.dismiss();
		}
	}
	
}
