/*
 * Handles taps on offer grid items. It finds the tapped offer by the title shown in the cell and
 * launches it if already installed. Otherwise it opens a full-screen popup with a new
 * DownloadController, unless the offer's URL is already in the static downloading list. The fields
 * filled on each tap (URL, package, reward, image, position) and the popup are read later by
 * ApkDownloadTask, DownloadController and the dialog listeners. All of these share the static
 * activity and downloading list.
 */
package com.pridatra.offerwall;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pridatra.offerwall.data.InstallRecord;
import com.pridatra.offerwall.model.GameItem;
import com.pridatra.offerwall.util.ScreenConfig;
import com.pridatra.offerwall.view.OfferPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告项点击监听器
 * 
 * 该监听器可由对应的OfferWallPanel启动
 */
public final class GameItemClickListener implements AdapterView.OnItemClickListener{
	
	private List items = null;
	private OfferWallPanel host = null;
	public int rewardAmount = 0;
	private String url = null;
	private String name = null;
	String packageName = null;
	public String imageUrl = null;
	public int position ;
	private InstallRecord helper = null;
	public PopupWindow popup = null;
	/**
	 * Static so ApkDownloadTask and DownloadController can reach the host activity without a
	 * reference; each new listener's host replaces it.
	 */
	public static Activity activity;
	OfferPopupView popupView = null;
	/**
	 * URLs of downloads in progress, shared by all listeners; DownloadController.start adds them
	 * and they are removed when a download ends or is cancelled.
	 */
	public static List downloading = new ArrayList();
	public OfferCallback callback;
	public OfferCallback listener;
	
	public GameItemClickListener(OfferWallPanel host, List items) {
		this.items = items;							//当前列表项
		this.host = host;
		callback = host.listener;
		listener = host.listener;
		activity = host.activity;
		helper = new InstallRecord(activity);
	}

	/**
	 * 系统会在Item位置点击的时候自动响应这个方法
	 * @param av 引发本次事件的AdapterView
	 * @param view 当前列表中被点击的组件
	 * @param index 当前列表中被点击的组件的序号
	 * @param idx 当前列表中被点击的组件的ID
	 */
	@Override
	public final void onItemClick(AdapterView av, 
			View view, int index, long idx) {
		TextView name = null;
		if(ScreenConfig.orientation == 2) {
			// Id 1 is the title TextView that GameListAdapter creates in each cell.
			name = (TextView) view.findViewById(1);
		} else if(ScreenConfig.orientation == 1) {
			name = (TextView) view.findViewById(1);
		}
		String nameStr = name.getText().toString();
		for(int i=0; i<items.size(); i++) {			//遍历列表，找到该游戏的一些信息
			// The first offer whose name equals the shown title wins, so duplicate names resolve
			// to the earlier item.
			if(nameStr.equals(((GameItem) items.get(i)).getName())) {
				url = ((GameItem) items.get(i)).getDownloadUrl();
				this.name = ((GameItem) items.get(i)).getDescription();
				this.packageName = ((GameItem) items.get(i)).getPackageName();
				rewardAmount = ((GameItem) items.get(i)).getRewardAmount();
				imageUrl = ((GameItem) items.get(i)).getImageUrl();
				// One-based position, passed on to the stats reports.
				position = i+1;
				break;
			}
		}
		boolean isInstalled = helper.isInstalled(packageName);
		if(isInstalled == false) {
			//判断是否正在下载此项，若正在下载，则提示，不再触发
			boolean isDownloading = false;
			for(int i=0; i<downloading.size(); i++) {
				if(((String) downloading.get(i)).equals(url)) {
					isDownloading = true;
					Toast.makeText(activity, "该任务正在后台下载中", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			if(isDownloading == false) {
				//创建布局文件并显示（先保存状态，防止连续点击）
				popupView = new OfferPopupView(activity, new DownloadController(url, this), this.name);
				// The popup fills the screen and is focusable, so touches go to it while it shows.
				popup = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				popup.setFocusable(true);
				popup.setTouchable(true);
				popup.showAtLocation(host.floatingButton, Gravity.CENTER, 0, 0);
			}
		} else { //若已安装，则直接启动游戏
			helper.launch(packageName);
		}
	}
	
}
