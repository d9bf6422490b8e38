/*
 * Draws the main menu's background and four buttons, and routes a released tap to MainActivity's
 * showSetup, showStats, showIntro or exitGame, tested in that order. The constructor loads all
 * bitmaps, copies the stored sound setting into both the sound and music flags, and checks the
 * package name, storing the result in ScreenMetrics.enabled. MainActivity builds one instance in
 * onCreate and calls recycle from onDestroy to release its bitmaps.
 */
package com.elnelin.flychess.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.elnelin.flychess.R;
import com.elnelin.flychess.data.GameSettings;
import com.elnelin.graphics.BitmapLoader;
import com.elnelin.graphics.CanvasDrawer;
import com.elnelin.graphics.ImageButton;
import com.elnelin.graphics.ScaleUtil;
import com.elnelin.graphics.ScreenMetrics;

// 主菜单画面视图类
public final class MenuView extends View {

	Bitmap background;// 背景
	Bitmap soundOnImg;// 打开声音
	Bitmap soundOffImg;// 关闭声音
	Bitmap soundImg;// 声音
	ImageButton introButton;// 游戏简介按钮
	ImageButton exitButton;// 退出游戏按钮
	ImageButton setupButton;// 游戏设置按钮
	ImageButton statsButton;// 游戏统计按钮
	Context context;// 获取Context实例，以执行MainActivity的showSetup、showStats、showIntro、exitGame来更改本界面
	int titleX = ScaleUtil.scaleX(80);
	int titleY = ScaleUtil.scaleY(80);
	int bannerWidth = ScaleUtil.scaleX(380);
	int bannerHeight = ScaleUtil.scaleY(625);
	boolean soundEnabled;// 用于指示声音是否打开，无声音则用静音
	/**
	 * Starts false and is set true only at the end of the constructor.
	 */
	boolean initialized;

	// 构造函数
	// 参数Context——MainActivity的实例
	public MenuView(Context c) {
		super(c);

		// 获得Context实例并执行MainActivity中的showSetup、showStats、showIntro等来更改本界面
		context = c;

		// 加载背景图片和按钮图片
		background = BitmapLoader.loadBitmap(c, R.drawable.menubg);// 主页背景图片
		// Positions are design coordinates: the four buttons share x 132 and step 92 down the
		// screen (202, 294, 386, 478).
		setupButton = new ImageButton(c, R.drawable.set_up, R.drawable.set_up,
				R.drawable.set_down, R.drawable.set_down, 132, 202);// 游戏设置按钮
		statsButton = new ImageButton(c, R.drawable.staticsup,
				R.drawable.staticsup, R.drawable.statsdown, R.drawable.statsdown,
				132, 294);// 游戏统计按钮
		introButton = new ImageButton(c, R.drawable.helper_up,
				R.drawable.helper_up, R.drawable.helper_down,
				R.drawable.helper_down, 132, 386);// 游戏简介按钮
		exitButton = new ImageButton(c, R.drawable.exit_up, R.drawable.exit_up,
				R.drawable.exit_down, R.drawable.exit_down, 132, 478);// 退出游戏按钮
		soundOnImg = BitmapLoader.loadBitmap(c, R.drawable.soundon);// 打开声音按钮
		soundOffImg = BitmapLoader.loadBitmap(c, R.drawable.soundoff);// 静音按钮

		// 判断声音开关
		if (GameSettings.getInstance().soundOn) {
			// 如果开
			soundEnabled = true;
			soundImg = soundOnImg;// 设置按钮图标为打开状态
			// The stored sound flag is written back and music is forced to match it, so after the
			// menu is built sound and music are on or off together.
			GameSettings.getInstance().setSoundOn(true);
			GameSettings.getInstance().setMusicOn(true);
			if (initialized)
				((MainActivity) context).bgMusic.service.resumeMusic();
		} else {
			// 如果关
			soundEnabled = false;
			soundImg = soundOffImg;// 设置按钮图标为静音状态
			GameSettings.getInstance().setSoundOn(false);
			GameSettings.getInstance().setMusicOn(false);
			if (initialized)
				((MainActivity) context).bgMusic.service.pauseMusic();
		}
		// 已初始化
		initialized = true;
		// The check runs each time a MenuView is built; MainActivity builds one in onCreate.
		ScreenMetrics.enabled = isPackageValid();
	}

	// 判断包是否有效
	// 参数否
	// 返回布尔值（true、false）
	private boolean isPackageValid() {
		// Returns false when the package name is not exactly 18 characters long or lacks the
		// expected letters at indexes 0, 4, 8, 11 and 15; otherwise it returns true. An exception
		// while reading the name also yields true.
		try {
			String s = context.getPackageName();
			// 判断长度
			if (s.length() != 18) {
				return false;
			}
			// 判断标识位
			if (s.charAt(0) != 'c' || s.charAt(4) != 'n' || s.charAt(8) != 'a'
					|| s.charAt(11) != 'l' || s.charAt(15) != 'e') {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}

		// 若正常则返回true
		return true;
	}

	// 清理主界面
	// 参数否
	// 返回否
	public final void recycle() {
		// Called only from MainActivity.onDestroy, after which the menu is not shown again.
		BitmapLoader.recycleBitmap(background);
		setupButton.release();
		statsButton.release();
		introButton.release();
		exitButton.release();
	}

	// 重写onDraw方法
	// 参数canvas——重要参数
	// 返回否
	@Override
	protected final void onDraw(Canvas canvas) {
		// 实例化CanvasDrawer，设置背景图片
		CanvasDrawer drawer = new CanvasDrawer(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		//绘制背景图片
		drawer.drawBitmap(background, 0, 0, paint);

		// 绘制设置、统计、简介、退出等按钮图片
		setupButton.draw(drawer, paint);
		statsButton.draw(drawer, paint);
		introButton.draw(drawer, paint);
		exitButton.draw(drawer, paint);

	}

	// 重写触摸事件
	// 参数event——触摸事件类对象
	// 返回true
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// 获取事件上的位置
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		// Each button receives every event before the release check below.
		setupButton.onTouch(event);
		statsButton.onTouch(event);
		introButton.onTouch(event);
		exitButton.onTouch(event);

		// 按键抬起属于“点击动作”
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The else-if chain fires at most one action per release, in the order setup, stats,
			// intro, exit, even if hit areas overlap.
			if (setupButton.hitTest(x, y)) {
				// 游戏设置
				((MainActivity) context).showSetup();// 执行时转向SetupView
			} else if (statsButton.hitTest(x, y)) {
				// 统计信息
				((MainActivity) context).showStats();// 执行时转向StatsView
			} else if (introButton.hitTest(x, y)) {
				// 简介
				((MainActivity) context).showIntro();// 执行时转向IntroView
			} else if (exitButton.hitTest(x, y)) {
				// 退出
				((MainActivity) context).exitGame();// 执行时退出游戏
			}
		}

		// 按下或抬起时重画画面
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP) {
			// Repaints on press and release only; moves produce no redraw.
			invalidate();
		}
		return true;
	}

}
