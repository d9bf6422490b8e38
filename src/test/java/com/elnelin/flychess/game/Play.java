package com.elnelin.flychess.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.elnelin.flychess.Host;
import com.elnelin.flychess.main.MainActivity;
import com.elnelin.graphics.CanvasDrawer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/**
 * Starts a game from the menu as a person would, and plays the host's part that Robolectric
 * leaves undone: the surface callbacks and drawing frames.
 */
final class Play {
	static ActivityController<MainActivity> main;
	static Intent intent;
	static final int[] SEAT_X = { 65, 155, 245, 335 };
	static final int[] RULE_X = { 81, 186 };
	static final int[] COMPUTERS_X = { 81, 186, 290 };

	static ActivityController<GameActivity> start(int seat, int rule, int computers) {
		main = Host.startMain();
		MainActivity activity = main.get();
		Host.tap(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), 140, 212);
		android.view.View setup = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Host.tap(setup, SEAT_X[seat - 1] + 10, 220);
		Host.tap(setup, RULE_X[rule - 1] + 10, 370);
		Host.tap(setup, COMPUTERS_X[computers - 1] + 10, 500);
		Host.tap(setup, 180, 590);
		intent = shadowOf(activity).getNextStartedActivity();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
		GameView view = game.get().view;
		view.surfaceCreated(view.getHolder());
		Host.await(() -> view.dataThread.gameManager.statusPanel.currentIcon != null);
		frame(view);
		return game;
	}

	/** Draws one frame as the render thread would on a device. */
	static Bitmap frame(GameView view) {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new CanvasDrawer(new Canvas(bitmap)));
		return bitmap;
	}

	static void stop(GameView view) throws InterruptedException {
		view.dataThread.stopRunning();
		view.updateThread.setRunning(false);
		if (view.drawThread != null)
			view.surfaceDestroyed(view.getHolder());
		view.dataThread.join(5000);
		view.updateThread.join(5000);
	}

	/** The state a roll of value leaves: what GameManager.rollDice sets. */
	static void rolled(GameManager game, int value) {
		DiceButton dice = game.statusPanel.diceButton;
		dice.diceValue = value;
		dice.diceFace = dice.spriteAnimation.getFrame(value);
		dice.state = 2;
		game.diceValue = value;
		game.turnPhase = 3;
	}

	static final BoardCell[][] HOME_COLUMNS = { Board.southHome, Board.westHome, Board.northHome,
			Board.eastHome };

	/** The cell at relative position r of a seat's route: 0 base, 1-50 track, 51-56 home column. */
	static BoardCell cell(int seat, int r) {
		if (r == 0)
			return Board.baseCells[seat - 1];
		if (r <= 50)
			return Board.mainTrack[(r - 1 + 13 * (seat - 1)) % 52];
		return HOME_COLUMNS[seat - 1][r - 51];
	}

	/** Puts a plane on its route at r, as a finished move leaves it. */
	static void place(Plane plane, int r) {
		BoardCell cell = cell(plane.player, r);
		plane.state = 2;
		plane.trackIndex = r;
		plane.plx = plane.drawX = cell.x;
		plane.ply = plane.drawY = cell.y;
	}

	static void finish(Plane plane) {
		plane.state = 3;
		plane.trackIndex = 56;
	}

}
