/*
 * Shows the game count, player wins and computer wins, read from GameSettings when the view is
 * built. A back button returns to the menu, and a reset button zeroes the counters. The three
 * values are copied into fields once in the constructor, so the screen shows only stored values
 * read at construction or the zeros from its own reset. MainActivity creates a new instance on
 * each visit, which reads them again.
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
import com.elnelin.flychess.data.SoundEffects;
import com.elnelin.graphics.BitmapLoader;
import com.elnelin.graphics.CanvasDrawer;
import com.elnelin.graphics.ImageButton;

// 游戏信息界面视图类
// 显示游戏总次数和玩家、电脑胜几次
public final class StatsView extends View {

	Bitmap background;//页面背景
	Bitmap boardImg;//中间白板
	ImageButton backButton;//返回键
	ImageButton resetButton;//重置键

	int gameCount;// 游戏数目计量
	int playerWins;// 玩家获胜次数计量
	int computerWins;// 机器获胜次数计量

	/**
	 * Reset writes its zeros through this object as well as into the local fields.
	 */
	GameSettings stats;
	Bitmap scoreImg;// 奖杯标志

	Context context;

	// 构造函数
	// 参数Context——MainActivity实例
	public StatsView(Context c) {
		super(c);

		// 设置Context为MainActivity的实例
		context = c;

		// 使用BitmapLoader加载图片资源并实例化按钮
		background = BitmapLoader.loadBitmap(c, R.drawable.pagebg);
		boardImg = BitmapLoader.loadBitmap(c, R.drawable.board);
		scoreImg = BitmapLoader.loadBitmap(c, R.drawable.cup_img);
		backButton = new ImageButton(c, R.drawable.return_up,
				R.drawable.return_up, R.drawable.return_down,
				R.drawable.return_down, 80, 350);
		resetButton = new ImageButton(c, R.drawable.resetup, R.drawable.resetup,
				R.drawable.resetdown, R.drawable.resetdown, 275, 350);

		// 初始化数据
		stats = GameSettings.getInstance().init(c);
		// init(c) returns the settings object whose getters supply the three counts.
		playerWins = stats.getPlayWin();
		computerWins = stats.getAiWin();
		gameCount = stats.getGameCount();
	}

	// 重写onDraw方法
	// 参数canvas——重要参数
	// 返回否
	@Override
	protected final void onDraw(Canvas canvas) {
		CanvasDrawer drawer = new CanvasDrawer(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		//绘制，先背景后小内容再按钮
		drawer.drawBitmap(background, 0, 0, paint);
		drawer.drawBitmap(boardImg, 0, 0, paint);
		// Labels sit at x 120 and values at x 280, on rows 40 apart (220, 260, 300), all at text
		// size 28.
		paint.setTextSize(28);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		drawer.drawText("游 戏 次 数:", 120, 220, paint);
		drawer.drawText("玩 家 赢 了:", 120, 260, paint);
		drawer.drawText("电 脑 赢 了:", 120, 300, paint);

		// Only the values are fake bold, because the flag is set after the labels are drawn.
		paint.setFakeBoldText(true);
		drawer.drawText(String.valueOf(gameCount), 280, 220, paint);
		drawer.drawText(String.valueOf(playerWins), 280, 260, paint);
		drawer.drawText(String.valueOf(computerWins), 280, 300, paint);
		drawer.drawBitmap(scoreImg, 68, 320, paint);

		backButton.draw(drawer, paint);
		resetButton.draw(drawer, paint);

	}

	// 重写动作程序
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Raw screen coordinates are hit-tested, as in MenuView and IntroView.
		int x = (int) event.getRawX();// 获取触摸事件发生位置
		int y = (int) event.getRawY();
		backButton.onTouch(event);
		resetButton.onTouch(event);

		// 从事件发生位置判断用户点击了哪个按钮
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Back needs no sound call here, because showMenu plays the click itself.
			if (backButton.hitTest(x, y)) {// 点击返回键
				((MainActivity) context).showMenu();// 转向Menu
			} else if (resetButton.hitTest(x, y)) {
				if (GameSettings.getInstance().soundOn) {
					((MainActivity) context).soundPlayer
							.playSound(SoundEffects.click);
				}
				// 删除数据并将在屏显示的数据同步更新
				playerWins = 0;
				computerWins = 0;
				gameCount = 0;
				// The local fields and the stored counters are both zeroed, so this screen and
				// later visits agree.
				stats.setAiWin(0);
				stats.setGameCount(0);
				stats.setPlayWin(0);

				invalidate();// 重画画面
			}
		}

		// 按下或抬起时重画画面
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP) {
			invalidate();
		}
		return true;
	}

}
