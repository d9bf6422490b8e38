/*
 * Checks the board rules on a game started through Play and then stopped, so planes move only when
 * a test drives them. Each test places a seat's plane at a route index with Play.place, builds the
 * route of a roll with roll(), and compares its points with cells(), which turns a seat's route
 * indices into board points through Play.cell. Cross-seat cases use the offsets the inline notes
 * give: seat 3's 32 is seat 1's 6, and seat 2's 26 is seat 3's 13.
 */
package com.elnelin.flychess.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.elnelin.flychess.Host;
import com.elnelin.graphics.ScaleUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The routes, jumps, captures and the computer's choices, on a game whose loops are stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class RulesTest {
	GameView view;
	GameManager game;

	@Before
	public void startStoppedGame() throws Exception {
		view = Play.start(1, 1, 3).get().view;
		Play.stop(view);
		// Tests reach the rules through this manager, whose players array counts from 0 while
		// seats count from 1.
		game = view.dataThread.gameManager;
	}

	static List<Point> cells(int seat, int... rs) {
		List<Point> points = new ArrayList<>();
		for (int r : rs)
			points.add(ScaleUtil.toPoint(Play.cell(seat, r)));
		return points;
	}

	/** Builds the route of a roll and leaves the plane at its end, as move() would. */
	static List<Point> roll(Plane plane, int n) {
		plane.advance(n);
		// Copied before route.reset(), so later changes to route.pieces don't reach the returned
		// list.
		List<Point> points = new ArrayList<>(plane.route.pieces);
		Point last = points.get(points.size() - 1);
		plane.plx = plane.drawX = last.x;
		plane.ply = plane.drawY = last.y;
		plane.route.reset();
		return points;
	}

	Plane plane(int seat) {
		return game.players[seat - 1].pieces.get(0);
	}

	@Test
	public void eachSeatFollowsItsRouteFromBaseToHome() {
		for (int seat = 1; seat <= 4; seat++) {
			Plane plane = plane(seat);
			List<Point> takeOff = roll(plane, 5);
			// Taking off with a 5, the route starts at the plane's playX/playY spot and then
			// enters cell 0.
			assertEquals(Arrays.asList(new Point((int) plane.playX, (int) plane.playY)), takeOff.subList(0, 1));
			assertEquals(cells(seat, 0), takeOff.subList(1, 2));
			assertEquals(cells(seat, 0, 1, 2, 3), roll(plane, 3));
			// Starts three cells before index 52 - 13*(seat-1), so the five-cell roll crosses it:
			// 36 for seat 2, 23 for seat 3, 10 for seat 4; seat 1 uses 36.
			int beforeWrap = seat == 1 ? 36 : 52 - 13 * (seat - 1) - 3;
			Play.place(plane, beforeWrap);
			assertEquals(cells(seat, beforeWrap, beforeWrap + 1, beforeWrap + 2, beforeWrap + 3,
					beforeWrap + 4, beforeWrap + 5), roll(plane, 5));
			Play.place(plane, 47);
			assertEquals(cells(seat, 47, 48, 49, 50, 51, 52), roll(plane, 5));
			assertEquals(52, plane.trackIndex);

			// From 52 a roll of 4 ends exactly on 56, and the route then adds the playX/playY spot
			// while trackIndex stays 56.
			List<Point> finish = roll(plane, 4);
			assertEquals(cells(seat, 52, 53, 54, 55, 56), finish.subList(0, 5));
			assertEquals(new Point((int) plane.playX, (int) plane.playY), finish.get(5));
			assertEquals(56, plane.trackIndex);

			// From 53 a roll of 5 overshoots 56 by two and comes back: 53 to 56, then 55 and 54,
			// ending on 54.
			Play.place(plane, 53);
			assertEquals("seat " + seat, cells(seat, 53, 54, 55, 56, 55, 54), roll(plane, 5));
			assertEquals(54, plane.trackIndex);
		}
	}

	@Test
	public void ownColourCellJumpsFourAndShortcutTwelveUnlessARivalIsThere() {
		for (int seat = 1; seat <= 4; seat++) {
			Plane plane = plane(seat);
			Play.place(plane, 3);
			// 3 + 3 lands on 6, which jumps four to 10; from 15 the roll ends on 18, which takes
			// the twelve-cell shortcut to 30; from 47 it ends on 50 with no jump.
			assertEquals(cells(seat, 3, 4, 5, 6, 10), roll(plane, 3));
			assertEquals(10, plane.trackIndex);
			Play.place(plane, 15);
			assertEquals(cells(seat, 15, 16, 17, 18, 30), roll(plane, 3));
			assertEquals(30, plane.trackIndex);
			Play.place(plane, 47);
			assertEquals(cells(seat, 47, 48, 49, 50), roll(plane, 3));
		}
		Plane plane = plane(1);
		Plane rival = game.players[2].pieces.get(1);
		Play.place(rival, 32); // seat 3's 32 is seat 1's 6
		Play.place(plane, 3);
		// With the rival on 6, the plane stops there and doesn't jump.
		assertEquals(cells(1, 3, 4, 5, 6), roll(plane, 3));
		assertEquals(6, plane.trackIndex);
	}

	@Test
	public void rivalOnTheJumpsLandingCellIsSentHome() {
		Plane plane = plane(1);
		Plane rival = game.players[2].pieces.get(1);
		Play.place(rival, 36); // seat 3's 36 is seat 1's 10
		Play.place(plane, 3);
		// advance() followed by move() plays the roll as the game does, unlike roll(), so the
		// capture on 10 is applied.
		plane.advance(3);
		plane.move();
		assertEquals(10, plane.trackIndex);
		assertTrue(rival.route.active);
		// The capture only starts the rival's route; its own move() carries it back, leaving state
		// 1, trackIndex -1 and plx at playX.
		rival.move();
		assertEquals(1, rival.state);
		assertEquals(-1, rival.trackIndex);
		assertEquals(rival.playX, rival.plx, 0);
	}

	@Test
	public void shortcutKnocksHomeTheRivalOnTheColumnItCrosses() {
		Plane plane = plane(1);
		Plane rival = game.players[2].pieces.get(1);
		Play.place(rival, 53); // seat 3's home column, crossed by seat 1's shortcut
		Play.place(plane, 15);
		plane.advance(3);
		plane.move();
		assertEquals(30, plane.trackIndex);
		// No rival.move() here: the test waits for the rival to reach state 1 instead.
		Host.await(() -> rival.state == 1);
		assertEquals(rival.playX, rival.plx, 0);
		assertEquals(rival.playY, rival.ply, 0);
	}

	@Test
	public void computerRatesCapturesByTheFarthestRival() {
		Plane ai = plane(3);
		Play.place(ai, 10);
		// Seat 3 at 10 with a 3 lands on 13; with no rival there, evaluateMove gives {-1, -1}.
		game.diceValue = 3;
		assertArrayEquals(new int[] { -1, -1 }, game.players[2].controller.evaluateMove(ai));
		Play.place(game.players[0].pieces.get(0), 39); // seat 1's 39 is seat 3's 13
		Play.place(game.players[1].pieces.get(0), 26); // seat 2's 26 is seat 3's 13 too
		// Both rivals sit on seat 3's 13; the second value is 39, seat 1's index, the farther
		// along of the two.
		assertArrayEquals(new int[] { 1, 39 }, game.players[2].controller.evaluateMove(ai));
		Play.place(ai, 51);
		// 51 + 3 is 54, inside seat 3's home column, where no rival stands, so the result is {-1,
		// -1} again.
		assertArrayEquals(new int[] { -1, -1 }, game.players[2].controller.evaluateMove(ai));

		// An empty list gives -1; among the four pairs below, index 3 holds {4, 39}, the largest
		// first value.
		assertEquals(-1, AiStrategy.indexOfMax(new ArrayList()));
		assertEquals(3, AiStrategy.indexOfMax(Arrays.asList(new int[] { -1, -1 }, new int[] { 2, 10 },
				new int[] { 3, 39 }, new int[] { 4, 39 })));
	}
}
