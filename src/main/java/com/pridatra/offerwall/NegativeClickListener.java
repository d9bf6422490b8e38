/*
 * Handles "No" in the cancel dialog. It cancels the download task with interruption and removes
 * the URL from the shared downloading list so the offer can be tapped again. It then reports code
 * 201 with the last progress percentage.
 */
package com.pridatra.offerwall;

import android.content.DialogInterface;

import com.pridatra.offerwall.data.OfferWallStats;
import com.pridatra.offerwall.util.ScreenConfig;

final class NegativeClickListener implements
		DialogInterface.OnClickListener {
	final DownloadController owner;
	
	NegativeClickListener(DownloadController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(owner.downloadTask != null) {
			// ApkDownloadTask checks isCancelled after each chunk and then shows the cancel toast.
			owner.downloadTask.cancel(true);  // 停止下载
		} else {
			return;
		}
		//将该项任务标记为不在下载状态
		for(int i=0; i<GameItemClickListener.downloading.size(); i++) {
			if(((String) GameItemClickListener.downloading.get(i)).equals(owner.url)) {
				GameItemClickListener.downloading.remove(i);
				break;
			}
		}
		//统计未安装
		OfferWallStats.getInstance().report(201, owner.item.rewardAmount, owner.item.imageUrl, owner.item.position, ScreenConfig.progress);
	}
}
