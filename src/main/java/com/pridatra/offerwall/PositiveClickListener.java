/*
 * Handles "Yes" in the cancel dialog by reporting code 202 with the current progress. The download
 * task keeps running, so ApkDownloadTask still opens the installer when the download finishes.
 */
package com.pridatra.offerwall;

import android.content.DialogInterface;

import com.pridatra.offerwall.data.OfferWallStats;
import com.pridatra.offerwall.util.ScreenConfig;

final class PositiveClickListener implements
		DialogInterface.OnClickListener {
	final DownloadController owner;
	
	PositiveClickListener(DownloadController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//静默安装任务的统计
		OfferWallStats.getInstance().report
		(202, owner.item.rewardAmount, owner.item.imageUrl, owner.item.position, ScreenConfig.progress);
	}
}
