/*
 * Downloads an APK over HTTP on an AsyncTask worker thread, saves it to the app's files directory,
 * and then hands it to the system installer. The worker loop publishes progress arrays.
 * onProgressUpdate turns them into a redraw of the owner's popup progress bar, or into a toast and
 * dismissal on failure (-1) or cancel (-2). onPostExecute dismisses the popup, starts the install,
 * records the package name in the "packName" preferences that AutoStartGameReceiver reads, and
 * removes the URL from the shared downloading list. The fileName field links the two threads: it
 * is set during the download and read afterward.
 */
package com.pridatra.offerwall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.pridatra.offerwall.util.ScreenConfig;
import com.pridatra.offerwall.view.ProgressState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件，使用的是AsyncTask（Android的类）
 */
public final class ApkDownloadTask extends AsyncTask {
	
	/**
	 * Taken from the owner's popup view in onPreExecute; onProgressUpdate raises its percent as
	 * bytes arrive.
	 */
	private ProgressState progressState = null;
	/**
	 * Set on the worker thread from the final URL path, and read in onPostExecute to locate the
	 * saved file.
	 */
	private String fileName = null;			//下载保存的文件名
	final GameItemClickListener owner;

    public ApkDownloadTask(GameItemClickListener owner) {
		this.owner = owner;
	}
	/**
     * AsyncTask里面，该方法运行于子线程中，其他则运行于主线程中，str[0]得到的是url
     */
    private String downloadApk(String... str) {
    	// The result is the URL on success, "fail" plus the URL on any exception or non-200
    	// response, and null when cancelled mid-download. onPostExecute tells success and failure
    	// apart by the prefix and uses the URL to find the entry in the downloading list.
    	HttpURLConnection conn = null;
    	InputStream is = null;
    	FileOutputStream fos = null;
    	try {
    		byte[] buffer = new byte[1024];
    		int readlength = 0;			//读入的流的长度
    		URL url = new URL(str[0]);
    		conn = (HttpURLConnection) url.openConnection();
    		conn.setConnectTimeout(3000);
    		conn.connect();
    		if(conn.getResponseCode() == 200) {			//HTTP请求成功
    			is = conn.getInputStream();
    			int length = conn.getContentLength();
    			// conn.getURL() gives the address after any followed redirect, so the name comes
    			// from the final path; a path ending in "/files/game.apk" yields "game.apk".
    			String file = conn.getURL().getFile();		//从URL中截取文件名
    			fileName = file.substring(file.lastIndexOf('/') + 1);
    			// The file goes into the app files directory, where onPostExecute rebuilds its
    			// path with getFilesDir().
    			fos = GameItemClickListener.activity.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
    			int status = 0;				//记录下载了多少字节数
    			while((readlength = is.read(buffer)) != -1) {
    				fos.write(buffer, 0, readlength);
    				status = status + readlength;
    				// Cancellation is checked after each 1024-byte chunk, so cancel(true) ends the
    				// loop within one read and publishes -2 for the cancel toast.
    				if(isCancelled()) {
    					publishProgress(new Integer[]{-2});
    					return null;
    				}
    				// The total length comes first and the bytes so far second, which is the order
    				// onProgressUpdate divides them in.
    				publishProgress(new Integer[]{length, status});
    			}
    			is.close();
    			fos.close();
    		} else {
    			throw new Exception();
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		Log.i("OfferWall", "下载APK失败");
    		// A single -1 value tells onProgressUpdate to show the failure toast and close the
    		// popup.
    		this.publishProgress(new Integer[]{-1});
    		return "fail" + str[0];
    	} finally {
    		try {
    			if(is != null) is.close();
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    		try {
    			if(fos != null) fos.close();
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    		// The finally block runs on every path, including the early return on cancel, so the
    		// streams and the connection are released each time.
    		if(conn != null) conn.disconnect();
    	}
		return str[0];
	}

    @Override
    protected final Object doInBackground(Object... params) {
    	return downloadApk((String[])params);
    }
    
    @Override
    protected final void onPreExecute() {
    	// Runs on the main thread before doInBackground, after the owner has built the popup view
    	// that holds this state.
    	progressState = owner.popupView.progressState;
    }
    
    /**
     * 本函数可以通过调用父类的PublishProgress函数进行触发
     * 因为PublicProgress函数可以改变进度条的状态
     * 以此实时更新进度条
     */
    @Override
    protected final void onProgressUpdate(Object... values) {
    	//失败则提示失败并关闭浮动窗口
    	if(values.length == 1 && ((Integer[]) values)[0] == -1) {
			Toast.makeText(
					GameItemClickListener.activity, 
					"下载失败", 
					Toast.LENGTH_SHORT).show();
			owner.popup.dismiss();
    	} else if(((Integer[]) values)[0] == -2) {	//取消操作
			Toast.makeText(
					GameItemClickListener.activity, 
					"取消下载", 
					Toast.LENGTH_SHORT).show();
			if(owner.popup.isShowing()) {
				owner.popup.dismiss();
			}
    	} else {
    		// The multiplication is done in long so large files can't overflow int: 30,000,000 of
    		// 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50. The value is kept in the
    		// shared ScreenConfig.progress, which the cancel dialog listeners report.
    		ScreenConfig.progress = (int) (((Integer[]) values)[1]*100L/((Integer[]) values)[0]);
    		if(ScreenConfig.progress > progressState.percent) {	//每增加1%以上，刷新一次
    			progressState.percent = ScreenConfig.progress;
    			// The drawn value never goes below 6, even for the first tiny updates.
    			if(progressState.percent < 6) {
    				progressState.percent = 6;
    			}
    			// Only the progress bar's rectangle is redrawn, offset and scaled like the rest of
    			// the popup layout.
    			owner.popupView.invalidate(
    					(int) ((ScreenConfig.offsetX + 83) * ScreenConfig.scaleX),
    					(int) ((ScreenConfig.offsetY + 80) * ScreenConfig.scaleY),
    					(int) ((ScreenConfig.offsetX + 330) * ScreenConfig.scaleX),
    					(int) ((ScreenConfig.offsetY + 106) * ScreenConfig.scaleY)); //通过invalidate减少浪费
    		}
    	}
    }
    
    //下载完成
    @Override
    protected final void onPostExecute(Object result) { 
    	String resultString = (String) result;
    	//下载失败
    	if("fail".equals(resultString.substring(0, 4))) {
    		owner.popup.dismiss(); //关闭
			for(int i=0; i<GameItemClickListener.downloading.size(); i++) {
				if(((String) GameItemClickListener.downloading.get(i)).equals(resultString.substring(4))) {
					GameItemClickListener.downloading.remove(i);
					break;
				}
			}
    		return;
    	} else {
    		//关闭刚才的浮动窗口，同时安装游戏
    		owner.popup.dismiss();
    		String file = fileName;		//下载时保存的文件名，重定向后也一致
    		File apk = new File(GameItemClickListener.activity.getFilesDir() + "/" + file);     //加载apk文件
    		//Activity未结束时才启动安装
    		if(GameItemClickListener.activity.isFinishing() == false) {
    			Intent intent = new Intent();
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);        //存放到另一个新的栈中
    			intent.setAction(Intent.ACTION_VIEW);
    			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");//apk文件在磁盘的存放路径
    			GameItemClickListener.activity.startActivity(intent);                //打开此游戏（提示安装）
    			//将要安装的游戏包名记录到sharedpreferences中
    			SharedPreferences store = GameItemClickListener.activity.getSharedPreferences(
    					"packName", Context.MODE_PRIVATE);
    	    	SharedPreferences.Editor editor = store.edit();
    	    	// AutoStartGameReceiver compares this stored name with the package the system
    	    	// reports as added.
    	    	editor.putString("packName", owner.packageName);
    	    	editor.commit();
    		}
    		//将此项标记为不在下载状态
    		for(int i=0; i<GameItemClickListener.downloading.size(); i++) {
    			// On success the result is the bare URL, which matches the entry that
    			// DownloadController.start added.
    			if(((String) GameItemClickListener.downloading.get(i)).equals(resultString)) {
    				GameItemClickListener.downloading.remove(i);
    				break;
    			}
    		}
    	}
    }
}
