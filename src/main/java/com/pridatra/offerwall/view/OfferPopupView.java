/*
 * Builds the download popup from eight resource bitmaps, each decoded and scaled by
 * ScreenConfig.scaleX and scaleY. The constructor centres a 400 by 250 design-unit panel by
 * writing ScreenConfig.offsetX and offsetY, and only then computes the button rectangles from
 * those offsets. onDraw paints the background stretched over the view, then the panel, the
 * description, a bar filled to progressState.percent, and each button in its pressed or normal
 * image. onTouchEvent tracks which button is held and, when the finger lifts, calls the
 * controller's start or cancel.
 */
package com.pridatra.offerwall.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.pridatra.offerwall.DownloadController;
import com.pridatra.offerwall.util.BitmapLoader;
import com.pridatra.offerwall.util.ScreenConfig;

/**
 * The download popup: the panel with the game's description, Start and Cancel buttons and the
 * progress bar, all from the ScreenConfig res ids, placed in design units from offsetX, offsetY.
 */
public final class OfferPopupView extends View {
	/**
	 * Read on every onDraw. A percent from 0 to 100 maps onto the width of the fill bitmap.
	 */
	public ProgressState progressState = new ProgressState();

	final DownloadController controller;
	public final String description;
	final Bitmap background, panel, start, startPressed, cancel, cancelPressed, barBack, barFill;
	final Rect startRect, cancelRect;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP. onDraw uses them to pick the pressed images.
	 */
	boolean startDown, cancelDown;

	public OfferPopupView(Activity activity, DownloadController controller, String description) {
		super(activity);
		this.controller = controller;
		this.description = description;
		background = load(ScreenConfig.resBackground);
		panel = load(ScreenConfig.resPanel);
		start = load(ScreenConfig.resStart);
		startPressed = load(ScreenConfig.resStartPressed);
		cancel = load(ScreenConfig.resCancel);
		cancelPressed = load(ScreenConfig.resCancelPressed);
		barBack = load(ScreenConfig.resProgress);
		barFill = load(ScreenConfig.resProgressFull);
		// On the 480 by 800 design this gives offsetX 40 and offsetY 275. These statics must be
		// set before the rect calls below, because rect reads them.
		ScreenConfig.offsetX = (ScreenConfig.designWidth - 400) / 2;
		ScreenConfig.offsetY = (ScreenConfig.designHeight - 250) / 2;
		startRect = rect(60, 170, start);
		cancelRect = rect(220, 170, cancel);
	}

	/**
	 * Every res id used here must decode, because scale reads the bitmap's width and height.
	 */
	private Bitmap load(int id) {
		return BitmapLoader.scale(BitmapFactory.decodeResource(getResources(), id), ScreenConfig.scaleX,
				ScreenConfig.scaleY);
	}

	/** A bitmap's screen rectangle at x, y design units within the panel. */
	private static Rect rect(int x, int y, Bitmap bitmap) {
		// Converts design units to pixels: the panel offset plus x, times the scale. The size
		// comes from the bitmap, which is already scaled. For example, Start at x 60 with scaleX
		// 1.5 gives left (40 + 60) * 1.5 = 150.
		int left = (int) ((ScreenConfig.offsetX + x) * ScreenConfig.scaleX);
		int top = (int) ((ScreenConfig.offsetY + y) * ScreenConfig.scaleY);
		return new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A null source rectangle draws the whole background, stretched to the view's current
		// size.
		canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
		Rect panelRect = rect(0, 0, panel);
		canvas.drawBitmap(panel, panelRect.left, panelRect.top, null);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(20 * ScreenConfig.scaleY);
		// A null description is drawn as empty text. The text sits 20 by 50 design units inside
		// the panel's top left corner.
		canvas.drawText(description == null ? "" : description, panelRect.left + 20 * ScreenConfig.scaleX,
				panelRect.top + 50 * ScreenConfig.scaleY, paint);
		Rect bar = rect(83, 80, barBack);
		canvas.drawBitmap(barBack, bar.left, bar.top, null);
		// Multiplying before dividing keeps integer precision: a 200-pixel fill at 37 percent
		// gives 74. Source and destination have the same width, so the fill is cropped, not
		// stretched.
		int filled = barFill.getWidth() * progressState.percent / 100;
		if (filled > 0)
			canvas.drawBitmap(barFill, new Rect(0, 0, filled, barFill.getHeight()),
					new Rect(bar.left, bar.top, bar.left + filled, bar.top + barFill.getHeight()), null);
		canvas.drawBitmap(startDown ? startPressed : start, startRect.left, startRect.top, null);
		canvas.drawBitmap(cancelDown ? cancelPressed : cancel, cancelRect.left, cancelRect.top, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Both tests use the touch's view coordinates against rectangles built from the screen
		// scale.
		boolean onStart = startRect.contains(x, y);
		boolean onCancel = cancelRect.contains(x, y);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startDown = onStart;
			cancelDown = onCancel;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			startDown = false;
			cancelDown = false;
			if (onStart)
				controller.start();
			else if (onCancel)
				controller.cancel();
		}
		// Every event redraws so the pressed state shows. Returning true keeps the view receiving
		// the rest of the gesture.
		invalidate();
		return true;
	}
}
