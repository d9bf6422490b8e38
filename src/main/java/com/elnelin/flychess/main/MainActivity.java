/*
 * Hosts the game's menu screens by swapping its content view between one shared MenuView, a fresh
 * SetupView or StatsView, and the intro layout built in onCreate. Each show method records a
 * screen code in currentScreen. onBackPressed uses that code to return to the menu or, on the menu
 * itself, open a two-button dialog. startGame launches GameActivity for a result, and any return
 * lands on the menu again. Lifecycle hooks bind, pause, resume and unbind the background music
 * service, and menu bitmaps are recycled on destroy.
 */
package com.elnelin.flychess.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.appsdk.core.AppHelper;
import com.elnelin.flychess.R;
import com.elnelin.flychess.data.AudioServiceManager;
import com.elnelin.flychess.data.GameSettings;
import com.elnelin.flychess.data.SoundEffects;
import com.elnelin.flychess.game.GameActivity;
import com.elnelin.graphics.AdBannerController;
import com.elnelin.graphics.BitmapLoader;
import com.elnelin.graphics.ScaleUtil;
import com.elnelin.graphics.ScreenMetrics;
import com.pridatra.offerwall.OfferWallBuilder;

// 主菜单活动类
// 提供菜单、游戏设置、游戏信息、游戏介绍功能
public class MainActivity extends Activity {
	/**
	 * Screen code read by onBackPressed: 0 menu, 2 setup, 3 stats, 4 intro, 5 exiting. Only 0
	 * makes Back ask before leaving. It is static, so it outlives any one instance; onCreate sets
	 * it to 0 as it shows the menu.
	 */
	public static int currentScreen = 0;

	// BGM服务功能类
	AudioServiceManager bgMusic = new AudioServiceManager();

	// 游戏音效功能类
	SoundEffects soundPlayer;

	// 插页广告功能类
	OfferWallBuilder offerWall;

	// 广告条控件助手类
	AdBannerController adHelper = null;

	// 菜单视图类
	MenuView menuView;

	// 游戏设置视图类
	SetupView setupView;

	// 游戏介绍视图类
	IntroView introView;

	// 游戏介绍显示背景
	ImageView backgroundView;

	// 游戏介绍显示根容器
	FrameLayout rootLayout;

	// 游戏介绍显示滚动框
	ScrollView scrollView;
	/**
	 * Layout for the intro ScrollView, sized and placed in design units converted by ScaleUtil in
	 * onCreate.
	 */
	FrameLayout.LayoutParams scrollParams;

	// 空的FrameLayout容器
	FrameLayout emptyLayout;

	// 显示菜单画面
	// 参数否
	// 返回否
	public final void showMenu() {
		currentScreen = 0;
		if (GameSettings.getInstance().soundOn)
			soundPlayer.playSound(SoundEffects.click);

		setContentView(menuView);
		// Dereferences offerWall, so showMenu must not run before onCreate assigns it.
		offerWall.showStrip();
	}

	// 开始游戏
	// 参数player——玩家数目
	// 参数flynum——每个玩家拥有的飞机数
	// 参数AInum——电脑数目
	// 返回否
	public final void startGame(int player, int flynum, int AInum) {
		// 准备传递的数据并启动GameActivity
		Intent intent = new Intent();
		// The receiving activity must read these exact keys; SetupView passes its 1-based option
		// indexes here.
		intent.putExtra("player", player);
		intent.putExtra("flynum", flynum);
		intent.putExtra("AInum", AInum);
		intent.setClass(this, GameActivity.class);
		// Request code 0 is never checked; onActivityResult returns to the menu for any result.
		startActivityForResult(intent, 0);
	}

	// 显示游戏设置画面
	// 参数否
	// 返回否
	public final void showSetup() {
		currentScreen = 2;
		if (GameSettings.getInstance().soundOn)
			soundPlayer.playSound(SoundEffects.click);

		// A new SetupView on each visit puts every option row back to its default.
		setupView = new SetupView(this);
		setContentView(setupView);
	}

	// 显示游戏信息界面
	// 参数否
	// 返回否
	public final void showStats() {
		currentScreen = 3;
		if (GameSettings.getInstance().soundOn)
			soundPlayer.playSound(SoundEffects.click);

		// StatsView reads the counters in its constructor, so building it anew on each visit shows
		// current values.
		setContentView(new StatsView(this));
	}

	// 显示游戏介绍
	// 参数否
	// 返回否
	public final void showIntro() {
		currentScreen = 4;
		if (GameSettings.getInstance().soundOn)
			soundPlayer.playSound(SoundEffects.click);

		// Shows the intro layout built once in onCreate instead of building a new one.
		setContentView(rootLayout);
	}

	// 退出游戏
	// 参数否
	// 返回否
	public final void exitGame() {
		currentScreen = 5;
		if (GameSettings.getInstance().soundOn)
			soundPlayer.playSound(SoundEffects.click);

		offerWall.clearCache();
		finish();
	}

	// 重写响应GameActivity返回时的方法
	// 返回否
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, including a cancelled game, returns to the menu and plays the click if sound
		// is on.
		showMenu();
	}

	// 重写返回按键方法
	// 参数否
	// 返回否
	@Override
	public void onBackPressed() {
		// Any screen other than the menu goes back to the menu. On the menu, Back opens a dialog
		// whose negative button does nothing and whose positive button clears the offer wall cache
		// and finishes.
		if (currentScreen != 0) {
			// 若不处于主菜单界面按下返回
			showMenu();
		} else {
			// 若处于主菜单按下返回，弹出“是否退出游戏”对话框
			new AlertDialog.Builder(this)
					.setTitle(
							"\u5355\u673a\u98de\u884c" + "\u68cb")
					.setMessage("\u662f\u5426" + "\u9000\u51fa"
							+ "\u6e38\u620f" + "\uff1f")
					.setNegativeButton("\u5426", new CancelClickListener(this))
					.setPositiveButton("\u662f", new ExitClickListener(this))
					.show();
		}
	}

	// 重写创建方法
	// 返回否
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		AppHelper.init(this);

		// 初始化Activity——设置无标题全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before any setContentView, as Android requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 建立ScreenMetrics获取屏幕分辨率
		ScreenMetrics.initMetrics(this);

		// 设置BitmapLoader的Context并初始化GameSettings
		BitmapLoader.getInstance().setContext(this);
		// Settings are initialized before MenuView's constructor reads soundOn. BitmapLoader gets
		// its context first, so the bitmap loads in the views below can use it.
		GameSettings.getInstance().init(this);

		// 绑定BGM服务
		bgMusic.bind(this);

		// 加载游戏音效
		soundPlayer = new SoundEffects(this);
		// Sounds load before the views exist, because showMenu and the views play the click
		// through this field.
		soundPlayer.loadSounds();

		// 创建各视图
		menuView = new MenuView(this);
		introView = new IntroView(this);

		// 游戏介绍显示背景
		backgroundView = new ImageView(this);
		backgroundView
				.setBackgroundResource(R.drawable.flychessdownloadbackground);

		// 游戏介绍显示
		rootLayout = new FrameLayout(this);
		// IntroView is added first, so the ScrollView added later draws on top of it.
		rootLayout.addView(introView);

		// 创建并设置游戏介绍显示的ScrollView滚动框
		scrollParams = new FrameLayout.LayoutParams(ScaleUtil.scaleX(347),
				ScaleUtil.scaleY(430));
		scrollParams.leftMargin = ScaleUtil.scaleX(60);
		// The scroll box sits at design position 60, 195 with a size of 347 by 430.
		scrollParams.topMargin = ScaleUtil.scaleY(190 + 5);
		scrollParams.gravity = Gravity.LEFT | Gravity.TOP;

		scrollView = new ScrollView(this);
		scrollView.addView(backgroundView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		rootLayout.addView(scrollView, scrollParams);

		// 创建空容器
		emptyLayout = new FrameLayout(this);

		OfferWallBuilder.create(this).applyResourceIds();

		// 显示主菜单
		currentScreen = 0;
		// menuView is set directly rather than through showMenu: showMenu would play a click and
		// call offerWall.showStrip before offerWall is assigned on the next step.
		setContentView(menuView);

		// 载入积分墙
		offerWall = OfferWallBuilder.create(this).load();
	}

	// 重写销毁方法以及其他
	// 参数否
	// 返回否
	@Override
	protected void onDestroy() {
		// 注销Music服务
		if (bgMusic != null)
			bgMusic.unbind();

		// 清理主菜单
		menuView.recycle();

		// 调用父类销毁方法
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppHelper.onPause(this);
		// 暂停Music
		if ((bgMusic != null) && (bgMusic.service != null)) {
			bgMusic.service.pauseMusic();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppHelper.onResume(this);

		// 恢复Music
		if ((bgMusic != null) && (bgMusic.service != null)) {
			// Like onPause, this touches the music only when bgMusic already holds a service
			// reference.
			bgMusic.service.resumeMusic();
		}
	}
}
