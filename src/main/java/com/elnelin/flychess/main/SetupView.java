/*
 * Lets the player pick one option in each of three rows (players 1 to 4, fly options 1 to 2,
 * computers 1 to 3) and then start a game. Each row's choice is an int index in playernum,
 * flysumnum or AInum. A released tap on an option sets that index, and refreshToggles then sets
 * the matching SimpleButton's state to 1 and the rest of that row to 0. The start button passes
 * the three indexes to MainActivity.startGame. MainActivity builds a new instance on each visit,
 * so every visit starts from the defaults of 1.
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
import com.elnelin.graphics.SimpleButton;

// 游戏设置界面视图类
public final class SetupView extends View {

	Bitmap background;// 背景图片
	Bitmap titleImg;// 标题
	Bitmap playerImg;// 玩家标志
	Bitmap flyImg;// 飞机标志
	Bitmap computerImg;// 电脑标志
	/**
	 * Loaded from the cup image resource and drawn three times in onDraw, at y 300, 430 and 560.
	 */
	Bitmap chessboardImg;
	Context context;// 获取Context实例，以执行MainActivity的startGame

	// 开始按钮与各选项按钮
	ImageButton startButton;
	/**
	 * The option buttons change only through their state field; they get no touch events and are
	 * only hit-tested.
	 */
	SimpleButton player1Sbutton;
	SimpleButton player2Sbutton;
	SimpleButton player3Sbutton;
	SimpleButton player4Sbutton;
	SimpleButton flysum1;
	SimpleButton flysum2;
	SimpleButton AI1;
	SimpleButton AI2;
	SimpleButton AI3;

	/**
	 * The indexes start at 1, so the first option of each row is selected; refreshToggles in the
	 * constructor applies this before the first draw.
	 */
	int playernum = 1;// 默认选中第1个玩家选项
	int flysumnum = 1;// 默认选中第1个飞机选项
	int AInum = 1;// 默认选中第1个电脑选项

	// 构造函数
	// 参数c：MainActivity的实例
	public SetupView(Context c) {
		super(c);

		// 获取Context实例
		context = c;

		// 使用BitmapLoader加载图片资源
		background = BitmapLoader.loadBitmap(c, R.drawable.pagebg);// 背景
		titleImg = BitmapLoader.loadBitmap(c, R.drawable.set_gamesetup);// 标题
		playerImg = BitmapLoader.loadBitmap(c, R.drawable.player);// 玩家
		flyImg = BitmapLoader.loadBitmap(c, R.drawable.fly);// 飞机
		computerImg = BitmapLoader.loadBitmap(c, R.drawable.computer);// 电脑
		chessboardImg = BitmapLoader.loadBitmap(c, R.drawable.cup_img);

		// 建立各按钮
		player1Sbutton = new SimpleButton(c,
				R.drawable.player_background_on_large,
				R.drawable.player_background_on_large_sty, 65, 210);
		player2Sbutton = new SimpleButton(c,
				R.drawable.player_background_on_normal,
				R.drawable.player_background_on_normal_sty, 155, 210);
		player3Sbutton = new SimpleButton(c,
				R.drawable.player_background_off_large,
				R.drawable.player_background_off_large_sty, 245, 210);
		player4Sbutton = new SimpleButton(c,
				R.drawable.player_background_off_normal,
				R.drawable.player_background_off_normal_sty, 335, 210);
		flysum1 = new SimpleButton(c, R.drawable.fly_background_on,
				R.drawable.fly_background_on_sty, 81, 360);
		flysum2 = new SimpleButton(c, R.drawable.fly_background_off,
				R.drawable.fly_background_off_sty, 186, 360);
		AI1 = new SimpleButton(c, R.drawable.computer_background_on,
				R.drawable.computer_background_on_sty, 81, 490);
		AI2 = new SimpleButton(c, R.drawable.computer_background_normal,
				R.drawable.computer_background_normal_sty, 186, 490);
		AI3 = new SimpleButton(c, R.drawable.computer_background_off,
				R.drawable.computer_background_off_sty, 290, 490);
		startButton = new ImageButton(c, R.drawable.startup, R.drawable.startup,
				R.drawable.startdown, R.drawable.startdown, 170, 580);

		// 刷新按钮颜色
		refreshToggles();
	}

	// 根据当前选择刷新各选项按钮的状态
	// 参数否
	// 返回否
	private void refreshToggles() {
		// For an index in range, exactly one button in the row gets state 1. Index 0 clears the
		// whole row, and any other value leaves the row's states as they were.
		if (playernum == 0) {
			player1Sbutton.state = 0;
			player2Sbutton.state = 0;
			player3Sbutton.state = 0;
			player4Sbutton.state = 0;
		} else if (playernum == 1) {
			player1Sbutton.state = 1;
			player2Sbutton.state = 0;
			player3Sbutton.state = 0;
			player4Sbutton.state = 0;
		} else if (playernum == 2) {
			player1Sbutton.state = 0;
			player2Sbutton.state = 1;
			player3Sbutton.state = 0;
			player4Sbutton.state = 0;
		} else if (playernum == 3) {
			player1Sbutton.state = 0;
			player2Sbutton.state = 0;
			player3Sbutton.state = 1;
			player4Sbutton.state = 0;
		} else if (playernum == 4) {
			player1Sbutton.state = 0;
			player2Sbutton.state = 0;
			player3Sbutton.state = 0;
			player4Sbutton.state = 1;
		}

		// Same pattern for the two fly options.
		if (flysumnum == 0) {
			flysum1.state = 0;
			flysum2.state = 0;
		} else if (flysumnum == 1) {
			flysum1.state = 1;
			flysum2.state = 0;
		} else if (flysumnum == 2) {
			flysum1.state = 0;
			flysum2.state = 1;
		}

		// Example: AInum = 2 gives AI1 state 0, AI2 state 1 and AI3 state 0.
		if (AInum == 0) {
			AI1.state = 0;
			AI2.state = 0;
			AI3.state = 0;
		} else if (AInum == 1) {
			AI1.state = 1;
			AI2.state = 0;
			AI3.state = 0;
		} else if (AInum == 2) {
			AI1.state = 0;
			AI2.state = 1;
			AI3.state = 0;
		} else if (AInum == 3) {
			AI1.state = 0;
			AI2.state = 0;
			AI3.state = 1;
		}
	}

	// 重写onDraw方法
	@Override
	protected final void onDraw(Canvas canvas) {
		// 实例化CanvasDrawer，并绘制图形
		CanvasDrawer drawer = new CanvasDrawer(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);// 画笔为黑色

		// Draw order sets the layering: the background, title, row images and the three cup images
		// go first, so the option and start buttons paint over them.
		drawer.drawBitmap(background, 0, 0, paint);// 绘制背景图片
		drawer.drawBitmap(titleImg, 0, 0, paint);// 绘制标题图片
		drawer.drawBitmap(playerImg, 68, 180, paint);// 绘制玩家图片
		drawer.drawBitmap(chessboardImg, 70, 300, paint);
		drawer.drawBitmap(flyImg, 68, 325, paint);// 绘制飞机图片
		drawer.drawBitmap(chessboardImg, 70, 430, paint);
		drawer.drawBitmap(chessboardImg, 70, 560, paint);
		drawer.drawBitmap(computerImg, 68, 450, paint);// 绘制电脑图片

		player1Sbutton.draw(drawer, paint);// 绘制玩家选项1按钮
		player2Sbutton.draw(drawer, paint);// 绘制玩家选项2按钮
		player3Sbutton.draw(drawer, paint);// 绘制玩家选项3按钮
		player4Sbutton.draw(drawer, paint);// 绘制玩家选项4按钮
		flysum1.draw(drawer, paint);// 绘制飞机选项1按钮
		flysum2.draw(drawer, paint);// 绘制飞机选项2按钮
		AI1.draw(drawer, paint);// 绘制电脑选项1按钮
		AI2.draw(drawer, paint);// 绘制电脑选项2按钮
		AI3.draw(drawer, paint);// 绘制电脑选项3按钮
		startButton.draw(drawer, paint);// 开始游戏按钮
	}

	// 重写onTouchEvent
	// 参数event——触摸事件
	// 返回true
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Only the start button receives the raw event; the option buttons are judged on release
		// alone.
		startButton.onTouch(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Hit tests here use view-relative getX and getY, unlike the raw coordinates in the
			// other menu views.
			if (player1Sbutton.hitTest((int) event.getX(), (int) event.getY())) {
				// Option taps form one else-if chain, so at most one option changes per release;
				// each one plays the click when sound is on.
				playernum = 1;
				if (GameSettings.getInstance().soundOn) {
					((MainActivity) context).soundPlayer
							.playSound(SoundEffects.click);
				}
			} else if (player2Sbutton.hitTest((int) event.getX(),
					(int) event.getY())) {
				playernum = 2;
				if (GameSettings.getInstance().soundOn) {
					((MainActivity) context).soundPlayer
							.playSound(SoundEffects.click);
				}
			} else if (player3Sbutton.hitTest((int) event.getX(),
					(int) event.getY())) {
				playernum = 3;
				if (GameSettings.getInstance().soundOn) {
					((MainActivity) context).soundPlayer
							.playSound(SoundEffects.click);
				}
			} else if (player4Sbutton.hitTest((int) event.getX(),
					(int) event.getY())) {
				playernum = 4;
				if (GameSettings.getInstance().soundOn) {
					((MainActivity) context).soundPlayer
							.playSound(SoundEffects.click);
				}
			} else if (flysum1.hitTest((int) event.getX(), (int) event.getY())) {
				flysumnum = 1;
				if (GameSettings.getInstance().soundOn) {
					((MainActivity) context).soundPlayer
							.playSound(SoundEffects.click);
				}
			} else if (flysum2.hitTest((int) event.getX(), (int) event.getY())) {
				flysumnum = 2;
				if (GameSettings.getInstance().soundOn) {
					((MainActivity) context).soundPlayer
							.playSound(SoundEffects.click);
				}
			} else if (AI1.hitTest((int) event.getX(), (int) event.getY())) {
				AInum = 1;
				if (GameSettings.getInstance().soundOn) {
					((MainActivity) context).soundPlayer
							.playSound(SoundEffects.click);
				}
			} else if (AI2.hitTest((int) event.getX(), (int) event.getY())) {
				AInum = 2;
				if (GameSettings.getInstance().soundOn) {
					((MainActivity) context).soundPlayer
							.playSound(SoundEffects.click);
				}
			} else if (AI3.hitTest((int) event.getX(), (int) event.getY())) {
				AInum = 3;
				if (GameSettings.getInstance().soundOn) {
					((MainActivity) context).soundPlayer
							.playSound(SoundEffects.click);
				}
			}

			// The refresh runs on every release, even one that hit no option, which leaves the
			// states unchanged.
			refreshToggles();
			// The start check sits outside the option chain and comes after the refresh, so the
			// indexes passed are the ones already shown. Example: tap player 3, then start, with
			// the other rows at their defaults, and startGame receives 3, 1, 1.
			if (startButton.hitTest((int) event.getX(), (int) event.getY())) {
				if (GameSettings.getInstance().soundOn)
					((MainActivity) context).soundPlayer
							.playSound(SoundEffects.click);
				((MainActivity) context).startGame(playernum, flysumnum,
						AInum);// 转向GameActivity
			}
		}

		// Repaints on press and release so state changes show; moves do not repaint.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP)
			invalidate();
		return true;
	}

}
