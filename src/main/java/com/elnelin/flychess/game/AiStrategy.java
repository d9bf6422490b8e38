/*
 * Scores candidate moves for one computer player by looking for rival planes on the main-track
 * square each plane would land on. AiTurnThread calls evaluateMove for each state-2 plane,
 * collects the pairs and passes them to indexOfMax. That picks the plane whose landing square
 * holds the rival with the highest trackIndex. AiTurnThread also reads game, player and random
 * directly.
 */
package com.elnelin.flychess.game;

import android.graphics.Point;

import java.util.List;
import java.util.Random;

public final class AiStrategy {
	GameManager game;
	Player player;
	List planes;
	Random random;

	public AiStrategy(GameManager game, Player player) {
		this.game = game;
		this.player = player;
		this.planes = player.pieces;
		this.random = new Random();
	}

	/**
	 * Only planes at trackIndex 50 or below are checked. Each player's landing square is offset by
	 * 13 on the 52-square main track; for example, player 3 at index 30 rolling 4 looks at
	 * (30+26+4-1)%52 = 7. Returns {plane.number, highest trackIndex among rivals there}, or {-1,-1}
	 * when no rival is there. The caller uses the number as a 1-based piece index.
	 */
	final int[] evaluateMove(Plane plane) {
		List list = null;
		Point point = null;
		// The four cases differ only in the per-player offset 0, 13, 26 or 39, and any other
		// player value falls to default and yields {-1,-1}. Player 1 at index 10 rolling 3 looks
		// at (10+3-1)%52 = 12.
		if (plane.trackIndex <= 50)
			switch (plane.player) {
			default:
				break;

			case 1:
				point = new Point(
						Board.mainTrack[(plane.trackIndex + game.diceValue - 1) % 52].x,
						Board.mainTrack[(plane.trackIndex + game.diceValue - 1) % 52].y);
				list = plane.findRivalsAt(point);
				if (list.size() > 0) {
					// Starting at -1 lets any rival with trackIndex 0 or more set the score; the
					// loop keeps the largest trackIndex among all rivals on the square.
					int k = -1;
					for (int l = 0; l < list.size(); l++)
						if (((Plane) list.get(l)).trackIndex > k)
							k = ((Plane) list.get(l)).trackIndex;

					System.out.println("打回别人的飞机。。。。。。。。。。");
					System.out.println("自己飞机的颜色" + plane.player);
					return (new int[] { plane.number, k });
				}
				break;

			case 2:
				point = new Point(
						Board.mainTrack[(plane.trackIndex + 13 + game.diceValue - 1) % 52].x,
						Board.mainTrack[(plane.trackIndex + 13 + game.diceValue - 1) % 52].y);
				list = plane.findRivalsAt(point);
				if (list.size() > 0) {
					int i1 = -1;
					for (int j1 = 0; j1 < list.size(); j1++)
						if (((Plane) list.get(j1)).trackIndex > i1)
							i1 = ((Plane) list.get(j1)).trackIndex;

					System.out.println("打回别人的飞机。。。。。。。。。。");
					System.out.println("自己飞机的颜色" + plane.player);
					return (new int[] { plane.number, i1 });
				}
				break;

			case 3:
				point = new Point(
						Board.mainTrack[(plane.trackIndex + 26 + game.diceValue - 1) % 52].x,
						Board.mainTrack[(plane.trackIndex + 26 + game.diceValue - 1) % 52].y);
				list = plane.findRivalsAt(point);
				if (list.size() > 0) {
					int j = -1;
					for (int i1 = 0; i1 < list.size(); i1++)
						if (((Plane) list.get(i1)).trackIndex > j)
							j = ((Plane) list.get(i1)).trackIndex;

					System.out.println("打回别人的飞机。。。。。。。。。。");
					System.out.println("自己飞机的颜色" + plane.player);
					return (new int[] { plane.number, j });
				}
				break;

			case 4:
				point = new Point(
						Board.mainTrack[(plane.trackIndex + 39 + game.diceValue - 1) % 52].x,
						Board.mainTrack[(plane.trackIndex + 39 + game.diceValue - 1) % 52].y);
				list = plane.findRivalsAt(point);
				if (list.size() > 0) {
					int k = -1;
					for (int j1 = 0; j1 < list.size(); j1++)
						if (((Plane) list.get(j1)).trackIndex > k)
							k = ((Plane) list.get(j1)).trackIndex;

					System.out.println("打回别人的飞机。。。。。。。。。。");
					System.out.println("自己飞机的颜色" + plane.player);
					return (new int[] { plane.number, k });
				}
				break;
			}
		return (new int[] { -1, -1 });
	}

	/**
	 * Returns the first element of the pair with the largest second element, keeping the earliest
	 * pair on ties. Pairs scored -1 never beat the starting -1, so {-1,-1} entries and an empty
	 * list give -1. For example, {{2,10},{3,30},{-1,-1}} gives 3.
	 */
	static int indexOfMax(List list) {
		int i = -1;
		int j = -1;
		for (int k = 0; k < list.size(); k++)
			if (((int[]) list.get(k))[1] > j) {
				j = ((int[]) list.get(k))[1];
				i = ((int[]) list.get(k))[0];
			}

		return i;
	}
}
