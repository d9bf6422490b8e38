/*
 * A SurfaceView that shows the board and lets the user pan it, pinch-zoom it and toggle the zoom
 * with a double tap. The constructor loads the board bitmap and starts a game-logic thread and an
 * AI thread. Each time the surface is created, a new render thread starts, and it stops when the
 * surface is destroyed. Touch events change a shared Matrix, starting from a snapshot taken when
 * the gesture begins. The matrix is then clamped and centered before the event goes to the
 * game-logic thread and the gesture detector. On the first call, draw computes the scale that fits
 * the board to the screen, then hands the frame to the game-logic thread.
 */
package com.elnelin.flychess.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.elnelin.flychess.R;
import com.elnelin.graphics.BitmapLoader;
import com.elnelin.graphics.CanvasDrawer;
import com.elnelin.graphics.ScreenMetrics;

public final class GameView extends SurfaceView implements
		SurfaceHolder.Callback {
	public RectF boardRect;
	/**
	 * The fit-to-screen scale. It is set on the first draw and used later as the lowest pinch zoom
	 * and as the target when zooming out.
	 */
	float scale;
	RenderThread drawThread;
	GameLogicThread dataThread;
	AiTurnThread updateThread;
	Matrix matrix = new Matrix();
	/**
	 * This snapshot is taken when a gesture starts. Each move event rebuilds the matrix from it
	 * rather than adding onto the last move.
	 */
	Matrix savedMatrix = new Matrix();
	/**
	 * 0 means no gesture, 1 means a one-finger drag and 2 means a two-finger pinch.
	 */
	int touchMode = 0;
	PointF downPoint = new PointF();
	PointF pivot = new PointF();
	/**
	 * The distance between the two fingers when the second one went down. It is the baseline for
	 * the pinch ratio.
	 */
	float spacing = 1f;
	Bitmap bitmap;
	SurfaceHolder holder;
	boolean initialized = false;
	Activity activity;
	GestureDetector gestureDetector;
	Bitmap boardImage;
	boolean zoomedOut = false;
	boolean zoomedIn = false;
	boolean popupVisible = false;

	public GameView(Activity activity) {
		super(activity);
		this.activity = activity;
		this.holder = getHolder();
		this.holder.addCallback(this);
		this.boardImage = BitmapLoader.loadBitmap(activity,R.drawable.board);

		this.gestureDetector = new GestureDetector(activity,
				(new GestureListener(this)));
		this.dataThread = new GameLogicThread(this, holder, "DataThread1");
		this.dataThread.resetGame();
		this.dataThread.start();
		this.updateThread = new AiTurnThread(this);
		this.updateThread.setRunning(true);
		this.updateThread.start();
	}

	protected final void draw(CanvasDrawer canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// Worked example: a 480x800 screen and a 600x640 image give min(0.8, 1.25) = 0.8. Only a
		// scale of 1 or less shrinks the matrix and sets zoomedOut, so a board smaller than the
		// screen is drawn at its natural size.
		if (!initialized) {
			this.scale = Math.min(
					(float) ScreenMetrics.screenWidth
							/ this.boardImage.getWidth(),
					(float) ScreenMetrics.screenHeight
							/ this.boardImage.getHeight());
			System.out.println(this.scale);
			if (this.scale <= 1) {
				this.matrix.postScale(this.scale, this.scale);
				this.zoomedOut = true;
			}
			centerMatrix();
			initialized = true;
		}

		this.dataThread.drawFrame(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		lastEvent = event;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			downPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_UP: {
			PointF endPoint = new PointF(event.getX(), event.getY());
			float x = endPoint.x - downPoint.x;
			float y = endPoint.y - downPoint.y;
			// tap distance is computed but not used
			FloatMath.sqrt(y * y + x * x);
		}
			// falls through
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// At the fit scale the board is held centered, so dragging is ignored.
			if (touchMode == 1 && !this.zoomedOut) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - downPoint.x, event.getY()
						- downPoint.y);
			} else if (touchMode == 2) {
				float newSpacing = spacing(event);
				// Spacing of 10 or less is ignored, which keeps the ratio away from near-zero
				// divisors. For example, spacing that goes from 100 to 150 scales by 1.5 around
				// the pivot.
				if (newSpacing > 10f) {
					matrix.set(savedMatrix);
					float scalefactor = newSpacing / spacing;
					matrix.postScale(scalefactor, scalefactor, pivot.x,
							pivot.y);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			spacing = spacing(event);
			// Pinch mode starts only when the fingers are more than 10 px apart. The pivot is
			// their midpoint.
			if (spacing(event) > 10f) {
				savedMatrix.set(matrix);
				pivot.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = 2;
			}
			break;
		}
		// This runs on every event, so the board is re-clamped and re-centered even after a plain
		// tap.
		clampMatrix();
		this.dataThread.handleTouch(event);
		this.gestureDetector.onTouchEvent(event);
		// Returning true keeps this view receiving the rest of each gesture.
		return true;
	}

	MotionEvent lastEvent;

	/**
	 * Only valid with at least two pointers. It is called only on pointer-down and in pinch mode.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * temp[0] is the matrix's x-scale. Scale limits apply only during a pinch, and setScale
	 * replaces the whole matrix, translation included. Below the fit scale the matrix drops to
	 * exactly the fit scale. At 2 or more it becomes 2x shifted by minus the pivot.
	 */
	private void clampMatrix() {
		float[] temp = new float[9];
		matrix.getValues(temp);
		if (touchMode == 2) {
			if (temp[0] < scale) {
				matrix.setScale(scale, scale);
				this.zoomedOut = true;
			} else {

				this.zoomedOut = false;
			}
			if (temp[0] >= 2) {
				matrix.setScale(2, 2);
				matrix.postTranslate(-pivot.x, -pivot.y);
				this.zoomedIn = true;
			} else {

				this.zoomedIn = false;
			}
		}
		centerMatrix();

	}

	/**
	 * Works on a copy, so boardRect holds the board bounds mapped by the matrix before this shift.
	 * On each axis a board smaller than the screen is centered, and a larger one is pushed back to
	 * close any gap. Example: height 600 on an 800 screen with top at 50 gives deltaY = (800 -
	 * 600) / 2 - 50 = 50.
	 */
	private void centerMatrix() {
		Matrix matrix = new Matrix();
		matrix.set(this.matrix);
		this.boardRect = new RectF(0, 0, this.boardImage.getWidth(),
				this.boardImage.getHeight());
		System.out.println(this.boardImage.getWidth() + "  height:"
				+ this.boardImage.getHeight());
		matrix.mapRect(boardRect);
		System.out.println(boardRect.left);
		System.out.println(boardRect.top);
		System.out.println(boardRect.right);
		System.out.println(boardRect.bottom);
		float height = boardRect.height();
		float width = boardRect.width();
		System.out.println("height:" + height + "  width: " + width);
		float deltaY = 0, deltaX = 0;
		int screenHeight = ScreenMetrics.screenHeight;
		if (height < screenHeight) {
			deltaY = (screenHeight - height) / 2 - boardRect.top;
		} else if (boardRect.top > 0) {
			deltaY = -boardRect.top;
		} else if (boardRect.bottom < screenHeight) {
			deltaY = screenHeight - boardRect.bottom;
		}

		int screenWidth = ScreenMetrics.screenWidth;
		if (width < screenWidth) {
			deltaX = (screenWidth - width) / 2 - boardRect.left;
		} else if (boardRect.left > 0) {
			deltaX = -boardRect.left;
		} else if (boardRect.right < screenWidth) {
			deltaX = screenWidth - boardRect.right;
		}
		this.matrix.postTranslate(deltaX, deltaY);
	}

	public void toggleZoom() {
		// This starts from the snapshot of the last touch-down. It doubles around that touch
		// point, and then clampMatrix only re-centers unless touchMode is 2.
		matrix.set(savedMatrix);
		if (this.zoomedOut) {
			matrix.postScale(2f, 2f, downPoint.x, downPoint.y);
			clampMatrix();
			this.zoomedOut = false;
			this.zoomedIn = true;
		} else if (this.zoomedIn) {
			// back to the fit scale that zoomedOut stands for, wherever a pinch left the zoom
			matrix.setScale(scale, scale);
			clampMatrix();

			this.zoomedOut = true;
			this.zoomedIn = false;
		}
		// The result is stored so that the next drag builds on the new zoom. If neither flag is
		// set, the matrix is just restored to the snapshot.
		savedMatrix.set(matrix);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new render thread is made on every surface creation. The old one was only told to stop
		// in surfaceDestroyed.
		this.drawThread = new RenderThread(this, holder, "DrawThread1");
		this.drawThread.setRunning(true);
		this.drawThread.start();

		System.out.println("surface created");
	}

	/**
	 * Works like the zoomed-in branch of toggleZoom, and does nothing beyond restoring the
	 * snapshot when the view is not zoomed in.
	 */
	public void zoomOut() {
		matrix.set(savedMatrix);
		if (this.zoomedIn) {
			matrix.setScale(scale, scale);
			clampMatrix();
			this.zoomedOut = true;
			this.zoomedIn = false;
		}
		savedMatrix.set(matrix);
	}

	public void hidePopup() {
		popupVisible = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		System.out.println("surface changed");

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.drawThread.setRunning(false);
		System.out.println("surface destoryed");
	}
}
