/*
 * Robolectric tests on a 480 by 800 dp screen. Each test starts a real game through the menu with
 * Play.start, then drives it with taps, direct state set-up through Play, and waits on the game's
 * threads. The view field ties a test to the @After hook, which stops the data, update and draw
 * threads and resets ScreenMetrics.enabled. Computer turns only play while that flag is true, so
 * tests that need computer moves set it. Other tests cover set-up choices, the banner, take-off
 * and capture rules, wins and losses, the sound toggle, zoom limits and the back dialog.
 */
package com.elnelin.flychess.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.admogo.AdMogoLayout;
import com.elnelin.flychess.Host;
import com.elnelin.flychess.data.GameSettings;
import com.elnelin.flychess.main.MainActivity;
import com.elnelin.flychess.main.MenuView;
import com.elnelin.graphics.ScreenMetrics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class GameJobsTest {
	/**
	 * Set by start and read by stopGame. It stays null if a test fails before its game starts.
	 */
	GameView view;

	@After
	public void stopGame() throws Exception {
		// Puts the package-check flag back to false, which
		// computerSeatMovesNothingWhileThePackageCheckFails asserts at its start.
		ScreenMetrics.enabled = false;
		if (view != null)
			Play.stop(view);
	}

	GameManager start(int seat, int rule, int computers) {
		view = Play.start(seat, rule, computers).get().view;
		return view.dataThread.gameManager;
	}

	/**
	 * Checks only the direct children of the content view. null means no banner was added.
	 */
	static AdMogoLayout banner(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof AdMogoLayout)
				return (AdMogoLayout) content.getChildAt(i);
		return null;
	}

	@Test
	public void setupChoicesReachGameManager() {
		// Seat 3, rule 2, two computers. The expected player types and currentPlayer 2 (index of
		// seat 3) are what the set-up screen should pass on.
		GameManager game = start(3, 2, 2);
		assertEquals(2, game.takeOffRule);
		int[] types = new int[4];
		for (int i = 0; i < 4; i++)
			types[i] = game.players[i].type;
		assertEquals("[2, 3, 1, 2]", Arrays.toString(types));
		assertEquals(2, game.currentPlayer);
	}

	@Test
	public void gameShowsTheAdBanner() {
		start(1, 1, 1);
		assertNotNull(banner((Activity) view.getContext()));
	}

	@Test
	public void bannerStaysClosedWhenPaidFor() {
		// Written before the game starts so the game sees the paid flag when it sets up the
		// banner.
		RuntimeEnvironment.getApplication().getSharedPreferences("LCONF", 0).edit()
				.putBoolean("closeadbymoney", true).commit();
		start(1, 1, 1);
		assertNull(banner((Activity) view.getContext()));
	}

	@Test
	public void diceRollsOnceAndARollThatCannotTakeOffPassesTheTurn() {
		GameManager game = start(1, 2, 1);
		// The point 240, 665 is the dice button. On a 6, a second tap must not roll again: the
		// value stays 6 in phase 3 and the turn stays with seat 1. Any other roll cannot take off,
		// so the turn passes.
		Host.tap(view, 240, 665);
		int rolled = game.diceValue;
		assertTrue(rolled >= 1 && rolled <= 6);
		if (rolled == 6) {
			Host.tap(view, 240, 665);
			assertEquals(3, game.turnPhase);
			assertEquals(6, game.diceValue);
			assertEquals(0, game.currentPlayer);
		} else {
			Host.await(() -> game.currentPlayer != 0);
		}
	}

	@Test
	public void homePlaneWithARollThatCannotTakeOffOnlyShowsTheToast() {
		GameManager game = start(1, 1, 1);
		// Putting plane 1 on the track lets the test check that a 4 leaves base plane 0 and the
		// seat's status unchanged.
		Play.place(game.players[0].pieces.get(1), 3);
		Play.rolled(game, 4);
		Host.tap(view, 14 + 15, 504 + 15);
		assertEquals("\u8BE5\u98DE\u673A\u6682\u65F6\u4E0D\u80FD\u98DE\u884C\u54E6", ShadowToast.getTextOfLatestToast());
		Plane plane = game.players[0].pieces.get(0);
		assertFalse(plane.route.active);
		assertEquals(1, plane.state);
		assertEquals(1, game.players[0].status);
	}

	@Test
	public void planeTakesOffOnSixKeepsTheTurnThenCapturesAndPassesIt() {
		GameManager game = start(1, 1, 1);
		Plane plane = game.players[0].pieces.get(0);
		Plane rival = game.players[2].pieces.get(0);
		Play.place(rival, 29); // seat 3's relative 29 is seat 1's relative 3
		Play.rolled(game, 6);
		Host.tap(view, 14 + 15, 504 + 15);
		// The six takes off to the base cell at trackIndex 0 and keeps the turn in phase 2.
		Host.await(() -> plane.trackIndex == 0 && !plane.route.active && game.turnPhase == 2);
		assertEquals(0, game.currentPlayer);
		assertEquals(Board.baseCells[0].x, (int) plane.plx);

		Play.frame(view);
		Play.rolled(game, 3);
		Host.tap(view, Board.baseCells[0].x + 15, Board.baseCells[0].y + 15);
		Host.await(() -> rival.state == 1 && !rival.route.active && game.currentPlayer != 0);
		// A roll of 3 from 0 reaches relative 3, which is mainTrack[2], where the rival was
		// placed. The rival goes back to trackIndex -1, state 1 and its own playX.
		assertEquals(3, plane.trackIndex);
		assertEquals(Board.mainTrack[2].x, (int) plane.plx);
		assertEquals(Board.mainTrack[2].y, (int) plane.ply);
		assertEquals(-1, rival.trackIndex);
		assertEquals(rival.playX, rival.plx, 0);
	}

	@Test
	public void computerSeatPlaysItsTurnBehindThePackageCheck() {
		GameManager game = start(1, 1, 1);
		ScreenMetrics.enabled = true;
		Plane plane = game.players[2].pieces.get(0);
		Play.place(plane, 0);
		game.setCurrentPlayer(2);
		Host.await(() -> game.currentPlayer == 0);
		int moved = 0;
		for (Plane p : game.players[2].pieces)
			moved += p.trackIndex > 0 || (p != plane && p.state == 2) ? 1 : 0;
		assertTrue(moved >= 1);
	}

	@Test
	public void computerPrefersAnExactFinishThenTheCaptureOfTheFarthestRival() {
		GameManager game = start(1, 1, 1);
		ScreenMetrics.enabled = true;
		List<Plane> ai = game.players[2].pieces;
		// A 5 finishes exactly from 51 (51 + 5 = 56). A roll of 1 to 4 takes the plane at 10 onto
		// a seat 1 plane, for example 10 + 3 = 13, which is seat 1's 39. A 6 is left unchecked.
		Play.place(ai.get(0), 51);
		Play.place(ai.get(1), 10);
		Play.finish(ai.get(2));
		Play.finish(ai.get(3));
		for (int i = 0; i < 4; i++) // seat 1's 37-40 are seat 3's 11-14
			Play.place(game.players[0].pieces.get(i), 37 + i);
		game.setCurrentPlayer(2);
		Host.await(() -> ai.get(0).trackIndex != 51 || ai.get(1).trackIndex != 10);
		if (game.diceValue == 5)
			assertEquals(56, ai.get(0).trackIndex);
		else if (game.diceValue < 5)
			assertEquals(10 + game.diceValue, ai.get(1).trackIndex);
	}

	@Test
	public void computerSeatMovesNothingWhileThePackageCheckFails() throws Exception {
		GameManager game = start(1, 1, 1);
		assertFalse(ScreenMetrics.enabled);
		Plane plane = game.players[2].pieces.get(0);
		Play.place(plane, 0);
		game.setCurrentPlayer(2);
		// Phase 3 means a roll has been made. The 1.5 s sleep gives the computer time to move; it
		// still must not.
		Host.await(() -> game.turnPhase == 3);
		Thread.sleep(1500);
		for (Plane p : game.players[2].pieces)
			assertTrue(p == plane ? p.trackIndex == 0 : p.state == 1);
	}

	@Test
	public void lastPlaneHomeWinsCountsStopsTheGameAndReturnsToMenu() throws Exception {
		GameManager game = start(1, 1, 1);
		GameActivity activity = (GameActivity) view.getContext();
		for (int i = 1; i < 4; i++)
			Play.finish(game.players[0].pieces.get(i));
		Plane plane = game.players[0].pieces.get(0);
		// Relative 53 plus a roll of 3 lands exactly on 56, the last home cell, finishing the
		// seat's fourth plane.
		Play.place(plane, 53);
		Play.frame(view);
		Play.rolled(game, 3);
		Host.tap(view, (int) plane.drawX + 15, (int) plane.drawY + 15);
		// resultState 1 is the win picture, and drawing a frame with it must succeed.
		Host.await(() -> game.resultOverlay.resultState == 1);
		assertNotNull(Play.frame(view));
		Host.await(activity::isFinishing);
		assertEquals(3, plane.state);
		GameSettings stats = GameSettings.getInstance();
		assertEquals(1, stats.getGameCount());
		assertEquals(1, stats.getPlayWin());
		assertEquals(0, stats.getAiWin());
		// Each thread gets up to 3 s to end after the game stops.
		view.dataThread.join(3000);
		view.updateThread.join(3000);
		view.drawThread.join(3000);
		assertFalse(view.dataThread.isAlive() || view.updateThread.isAlive() || view.drawThread.isAlive());

		MainActivity main = Play.main.get();
		// Handing main the game's RESULT_CANCELED must bring the menu back as the first content
		// child.
		shadowOf(main).receiveResult(Play.intent, Activity.RESULT_CANCELED, null);
		assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof MenuView);
	}

	@Test
	public void computerFinishingShowsTheLosePictureAndCountsItsWin() {
		GameManager game = start(1, 1, 1);
		// All four computer planes are finished without a move, so the game must detect the loss
		// by itself, with resultState 2.
		for (Plane p : game.players[2].pieces)
			Play.finish(p);
		Host.await(() -> ((Activity) view.getContext()).isFinishing());
		assertEquals(2, game.resultOverlay.resultState);
		assertEquals(1, GameSettings.getInstance().getAiWin());
		assertEquals(0, GameSettings.getInstance().getPlayWin());
	}

	@Test
	public void soundToggleSwitchesStoredSettingAndIcon() {
		GameManager game = start(1, 1, 1);
		StatusPanel panel = game.statusPanel;
		// The point 420, 665 is the sound toggle. One tap stores open_sound false and turns music
		// off too; a second tap turns both on again.
		Host.tap(view, 420, 665);
		assertSame(panel.soundOffIcon, panel.toggleIcon);
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("GameSave", 0)
				.getBoolean("open_sound", true));
		assertFalse(GameSettings.getInstance().isMusicOn());
		Host.tap(view, 420, 665);
		assertSame(panel.soundOnIcon, panel.toggleIcon);
		assertTrue(GameSettings.getInstance().isSoundOn() && GameSettings.getInstance().isMusicOn());
	}

	/**
	 * Builds one MotionEvent from x, y pairs with pointer ids 0 upward. For example, four floats
	 * give two pointers.
	 */
	static void touch(View view, long time, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		Host.idle();
	}

	/**
	 * The zoomed board must cover the whole 480 by 800 screen, within half a pixel, with no gap at
	 * any edge.
	 */
	void assertCentred() {
		RectF board = view.boardRect;
		assertTrue(board.left <= 0.5f && board.right >= 479.5f && board.top <= 0.5f && board.bottom >= 799.5f);
	}

	@Test
	public void doubleTapAndPinchZoomTheBoardWithinItsLimits() {
		start(1, 1, 1);
		long t = SystemClock.uptimeMillis();
		// Two taps 100 ms apart at the centre make a double tap that zooms to 2x. The next pair, 1
		// s later, must return exactly to 1x.
		for (int i = 0; i < 2; i++) {
			touch(view, t + 100 * i, MotionEvent.ACTION_DOWN, 240, 400);
			touch(view, t + 100 * i + 50, MotionEvent.ACTION_UP, 240, 400);
		}
		assertTrue(view.zoomedIn);
		assertEquals(2f, view.boardRect.width() / 480f, 0.01f);
		assertCentred();
		t += 1000;
		for (int i = 0; i < 2; i++) {
			touch(view, t + 100 * i, MotionEvent.ACTION_DOWN, 240, 400);
			touch(view, t + 100 * i + 50, MotionEvent.ACTION_UP, 240, 400);
		}
		assertTrue(view.zoomedOut);
		assertEquals(new RectF(0, 0, 480, 800), view.boardRect);

		t += 1000;
		touch(view, t, MotionEvent.ACTION_DOWN, 200, 400);
		// Adds pointer index 1, encoded in the action with ACTION_POINTER_INDEX_SHIFT, 80 pixels
		// from the first.
		touch(view, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400, 280, 400);
		// Spreading from 80 to 320 apart would be 4x, but the zoom must stop at 2x.
		touch(view, t + 20, MotionEvent.ACTION_MOVE, 80, 400, 400, 400);
		assertTrue(view.zoomedIn);
		assertEquals(2f, view.boardRect.width() / 480f, 0.01f);
		assertCentred();
		// Pinching to 20 apart must stop at the 1x minimum, filling the screen exactly.
		touch(view, t + 30, MotionEvent.ACTION_MOVE, 230, 400, 250, 400);
		assertTrue(view.zoomedOut);
		assertEquals(new RectF(0, 0, 480, 800), view.boardRect);
	}

	@Test
	public void backAsksAndLeaveStopsTheGame() throws Exception {
		start(1, 1, 1);
		GameActivity activity = (GameActivity) view.getContext();
		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(activity.isFinishing());
		assertTrue(view.dataThread.isAlive());

		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(activity.isFinishing());
		view.dataThread.join(3000);
		view.updateThread.join(3000);
		view.drawThread.join(3000);
		assertFalse(view.dataThread.isAlive() || view.updateThread.isAlive() || view.drawThread.isAlive());
	}
}
