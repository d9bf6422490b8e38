/*
 * Draws the introduction page (background, text image, back button) and returns to the menu when
 * the back button is released. MainActivity builds it once and reuses it inside rootLayout, where
 * a ScrollView is laid over it. It must be constructed with a MainActivity context, because touch
 * handling casts the context to one.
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
import com.elnelin.graphics.BitmapLoader;
import com.elnelin.graphics.CanvasDrawer;
import com.elnelin.graphics.ImageButton;

// 游戏说明画面视图类
public final class IntroView extends View {

	Bitmap backgroundImg;// 游戏介绍页面背景
	Bitmap introductionImg;// 页面文章部分
	ImageButton backButton;//返回键
	Context context;//获取Context实例，以执行MainActivity的showMenu来退出本页面

	// 构造函数
	// 参数c——MainActivity的实例
	// 返回否
	public IntroView(Context c) {
		super(c);

		// 获取Context实例，以执行MainActivity的showMenu来退出本页面
		context = c;

		// 使用BitmapLoader装载图片资源并实例化按钮
		backgroundImg = BitmapLoader.loadBitmap(c, R.drawable.pagebg);
		introductionImg = BitmapLoader.loadBitmap(c, R.drawable.gameilintro);
		backButton = new ImageButton(c, R.drawable.backbuttonup,
				R.drawable.backbuttonup, R.drawable.backbuttondown,
				R.drawable.backbuttondown, 186, 637);
	}

	// 重写onDraw
	@Override
	protected final void onDraw(Canvas canvas) {
		// 实例化CanvasDrawer、Paint
		CanvasDrawer drawer = new CanvasDrawer(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// 绘制背景图片——背景、介绍、按钮
		drawer.drawBitmap(backgroundImg, 0, 0, paint);
		drawer.drawBitmap(introductionImg, 0, 0, paint);
		backButton.draw(drawer, null);

	}

	// 重写动作程序
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Hit testing uses raw screen coordinates rather than view-relative ones.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		backButton.onTouch(event);

		// Only a release over the button counts as a click, so pressing and sliding off does
		// nothing.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (backButton.hitTest(x, y)) {
				((MainActivity) context).showMenu();
			}
		}
		// ACTION_DOWN, ACTION_UP 重画画面
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP) {
			// Repaints on press and release, after onTouch has seen the event; moves do not
			// repaint.
			invalidate();
		}
		return true;
	}

}
