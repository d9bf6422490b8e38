/*
 * Builds the fixed cell tables for the board once, in a static initializer that runs when the
 * class is first used. Each table is an array of BoardCell objects made from four integers: the 4
 * base cells, four 6-cell home columns and a 52-cell main track. The arrays are public, static and
 * mutable, so every caller shares the same cells.
 */
package com.elnelin.flychess.game;

	public final class Board{
	/**
	 * The sizes fixed here must match the indices filled below: 4 base cells, 6 cells for each
	 * home column and 52 track cells.
	 */
	public static BoardCell[] baseCells  = new BoardCell[4],
	southHome = new BoardCell[6],
	westHome = new BoardCell[6],
	northHome = new BoardCell[6],
	eastHome = new BoardCell[6],
	mainTrack = new BoardCell[52];
	
	static{
		// Base cells are numbered from 0 and take 5 as the last argument. The home and track
		// tables number from 1 and use other last values.
		baseCells[0] = new BoardCell(0,114,575,5);
		baseCells[1] = new BoardCell(1,1,236,5);
		baseCells[2] = new BoardCell(2,339,124,5);
		baseCells[3] = new BoardCell(3,452,462,5);
		
		// In each home column the first argument is the array index plus 1, and the last argument
		// is always 6. Here the second argument stays at 226 while the third drops by about 28 per
		// cell, from 519 to 376.
		southHome[0] = new BoardCell(1,226,519,6);
		southHome[1] = new BoardCell(2,226,490,6);
		southHome[2] = new BoardCell(3,226,462,6);
		southHome[3] = new BoardCell(4,226,433,6);
		southHome[4] = new BoardCell(5,226,405,6);
		southHome[5] = new BoardCell(6,226,376,6);
		
		// The third argument is fixed at 349 and the second rises by 28 per cell, from 57 to 197.
		westHome[0] = new BoardCell(1,57,349,6);
		westHome[1] = new BoardCell(2,85,349,6);
		westHome[2] = new BoardCell(3,113,349,6);
		westHome[3] = new BoardCell(4,141,349,6);
		westHome[4] = new BoardCell(5,169,349,6);
		westHome[5] = new BoardCell(6,197,349,6);
		
		// The same fixed second value, 226, as the south column, but the third rises from 180 to
		// 320.
		northHome[0] = new BoardCell(1,226,180,6);
		northHome[1] = new BoardCell(2,226,208,6);
		northHome[2] = new BoardCell(3,226,236,6);
		northHome[3] = new BoardCell(4,226,264,6);
		northHome[4] = new BoardCell(5,226,292,6);
		northHome[5] = new BoardCell(6,226,320,6);
		
		// Mirrors the west column: the third argument is fixed at 349 and the second falls from
		// 398 to 254.
		eastHome[0] = new BoardCell(1,398,349,6);
		eastHome[1] = new BoardCell(2,368,349,6);
		eastHome[2] = new BoardCell(3,338,349,6);
		eastHome[3] = new BoardCell(4,312,349,6);
		eastHome[4] = new BoardCell(5,283,349,6);
		eastHome[5] = new BoardCell(6,254,349,6);
		
		//main track cells
		mainTrack[0] = new BoardCell(1,142,547,4);
		// The first argument is always index + 1. The last argument cycles 4, 1, 2, 3 from index
		// 0, which is the same 1–4 range as Player.color. Index i gets 4 when i % 4 == 0 and i % 4
		// otherwise, so mainTrack[20] gets 4 and mainTrack[21] gets 1.
		mainTrack[1] = new BoardCell(2,128,518,1);
		mainTrack[2] = new BoardCell(3,128,491,2);
		mainTrack[3] = new BoardCell(4,142,462,3);
		mainTrack[4] = new BoardCell(5,113,434,4);
		mainTrack[5] = new BoardCell(6,85,448,1);
		mainTrack[6] = new BoardCell(7,57,448,2);
		mainTrack[7] = new BoardCell(8,29,434,3);
		mainTrack[8] = new BoardCell(9,14,405,4);
		mainTrack[9] = new BoardCell(10,14,377,1);
		mainTrack[10] = new BoardCell(11,14,349,2);
		mainTrack[11] = new BoardCell(12,14,321,3);
		mainTrack[12] = new BoardCell(13,14,293,4);
		mainTrack[13] = new BoardCell(14,29,264,1);
		mainTrack[14] = new BoardCell(15,57,250,2);
		mainTrack[15] = new BoardCell(16,85,250,3);
		mainTrack[16] = new BoardCell(17,113,264,4);
		mainTrack[17] = new BoardCell(18,142,236,1);
		mainTrack[18] = new BoardCell(19,128,208,2);
		mainTrack[19] = new BoardCell(20,128,180,3);
		mainTrack[20] = new BoardCell(21,141,151,4);
		mainTrack[21] = new BoardCell(22,170,137,1);
		mainTrack[22] = new BoardCell(23,198,137,2);
		mainTrack[23] = new BoardCell(24,226,137,3);
		mainTrack[24] = new BoardCell(25,254,137,4);
		mainTrack[25] = new BoardCell(26,282,137,1);
		mainTrack[26] = new BoardCell(27,311,151,2);
		mainTrack[27] = new BoardCell(28,325,180,3);
		mainTrack[28] = new BoardCell(29,325,208,4);
		mainTrack[29] = new BoardCell(30,311,236,1);
		mainTrack[30] = new BoardCell(31,338,264,2);
		mainTrack[31] = new BoardCell(32,367,250,3);
		mainTrack[32] = new BoardCell(33,395,250,4);
		mainTrack[33] = new BoardCell(34,424,264,1);
		mainTrack[34] = new BoardCell(35,438,293,2);
		mainTrack[35] = new BoardCell(36,438,321,3);
		mainTrack[36] = new BoardCell(37,438,349,4);
		mainTrack[37] = new BoardCell(38,438,377,1);
		mainTrack[38] = new BoardCell(39,438,405,2);
		mainTrack[39] = new BoardCell(40,424,434,3);
		mainTrack[40] = new BoardCell(41,395,448,4);
		mainTrack[41] = new BoardCell(42,367,448,1);
		mainTrack[42] = new BoardCell(43,338,434,2);
		mainTrack[43] = new BoardCell(44,311,462,3);
		mainTrack[44] = new BoardCell(45,325,491,4);
		mainTrack[45] = new BoardCell(46,325,518,1);
		mainTrack[46] = new BoardCell(47,311,547,2);
		mainTrack[47] = new BoardCell(48,282,561,3);
		mainTrack[48] = new BoardCell(49,254,561,4);
		mainTrack[49] = new BoardCell(50,226,561,1);
		mainTrack[50] = new BoardCell(51,198,561,2);
		// This is the last of the 52 entries, so the highest valid index is 51.
		mainTrack[51] = new BoardCell(52,170,561,3);
	}
}
