package com.elnelin.flychess.game;

/**
 * One cell of the board: its position in its group, its design coordinates and its colour (a seat
 * 1 to 4 on the main track, 5 for base cells, 6 for home cells).
 */
public final class BoardCell {
	public final int index;
	public final int x;
	public final int y;
	public final int color;

	public BoardCell(int index, int x, int y, int color) {
		this.index = index;
		this.x = x;
		this.y = y;
		this.color = color;
	}
}
