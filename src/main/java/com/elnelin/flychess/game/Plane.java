/*
 * A plane piece on a four-player board. It keeps its home slot, its progress along its own track
 * and the point it is drawn at. A tap on it can make it the player's pending choice. advance(n)
 * turns a dice roll into a new trackIndex and a list of board points in route, then marks the
 * route active. move() walks those points under the same lock, playing sounds and sleeping between
 * steps, handles explosions and captures, and hands the turn back through owner. Field state is 1
 * in the home slot, 2 after take-off and 3 after arriving back home with trackIndex 56.
 */
package com.elnelin.flychess.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.Toast;

import com.elnelin.flychess.R;
import com.elnelin.flychess.data.GameSettings;
import com.elnelin.flychess.data.SoundEffects;
import com.elnelin.graphics.CanvasDrawer;
import com.elnelin.graphics.ScaleUtil;
import com.elnelin.graphics.SpriteSheet;
import com.elnelin.graphics.StripAnimation;

import java.util.ArrayList;
import java.util.List;

public final class Plane
{
	/**
	 * Shared with move() and advance(): both lock on it, so a route is never walked while it is
	 * being built. pieces holds the points to visit, with the start point first.
	 */
	Route route;
	Player owner;
	Context context;
	int hitWidth;
	int hitHeight;
	StripAnimation frames;
	/**
	 * The current explosion frame, or null. draw() paints only this bitmap, so it is non-null only
	 * while an explosion is playing.
	 */
	Bitmap frame;
	/**
	 * Set when a 12-cell shortcut passes over a home-column cell that has rivals on it. It is
	 * cleared once the mid-segment explosion has played, so that explosion fires once per segment.
	 */
	boolean surrounded;
	int number;
	/**
	 * Rivals found on a landing cell, checked both by advance() before a colour jump and by move()
	 * after the walk.
	 */
	List<Plane> captured;
	int player;
	/**
	 * Progress along this player's own path: -1 in the home slot, 0 on the base cell, 1 to 50 on
	 * the main track, 51 to 55 in the home column, and 56 in the home slot again.
	 */
	int trackIndex;
	/**
	 * Number of interpolation steps per segment. It is static, so every plane shares it, and
	 * move() overwrites it for each segment.
	 */
	public static int move = 40;
	/**
	 * Logical position in unscaled board units. It moves in fractional steps during a walk and is
	 * snapped to the final route point afterwards.
	 */
	double plx;
	double ply;
	/**
	 * The home-slot position set by the constructor. reset() returns here, and the finish checks
	 * compare against it.
	 */
	double playX;
	double playY;
	/**
	 * Where the plane is shown. It equals plx/ply except after a walk that ends on own planes,
	 * where it is nudged a few units so stacked planes stay visible.
	 */
	double drawX;
	double drawY;
	/**
	 * 1, 2 or 3, as set by the constructor, advance(), setState() and move(). setState(3) switches
	 * the sprite to frame 1.
	 */
	int state;
	Point touchDown;
	SpriteSheet sprite;
	Bitmap image;
	boolean selected;
	boolean moving;
	/**
	 * Milliseconds slept after each interpolation step. move() sets it together with move for each
	 * segment.
	 */
	int interval;
	float segmentLength;
	/**
	 * Set after a walk whose landing cell held rivals, at which point resetCapturedPieces() has
	 * been called.
	 */
	boolean capturing;
	/**
	 * The rivals that the current shortcut segment will send home with a MoveAnimator each.
	 */
	List<Plane> toSendHome;
	/**
	 * player 1 to 4 picks the home corner and number 1 to 4 the slot within it. A number outside 1
	 * to 4 leaves the position at 0,0.
	 */
	public Plane(Context c, int number, int player, Player owner)
	{
		state = 1;
		touchDown = new Point();
		route = new Route(this);
		interval = 3;
		context = c;
		this.owner = owner;
		hitWidth = ScaleUtil.scaleX(30);
		hitHeight = ScaleUtil.scaleY(30);
		this.number = number;
		this.player = player;
		// home slot position and sprite sheet (drawable resource id) per player
		if(player == 1)
		{
			if(number == 1)
			{
				plx = 14D;
				ply = 504D;
			} else
			if(number == 2)
			{
				plx = 70D;
				ply = 504D;
			} else
			if(number == 3)
			{
				plx = 14D;
				ply = 561D;
			} else
			if(number == 4)
			{
				plx = 70D;
				ply = 561D;
			}
			sprite = new SpriteSheet(context, R.drawable.plane_red1, 30, 30, 2);
		}
		if(player == 2)
		{
			if(number == 1)
			{
				plx = 14D;
				ply = 137D;
			} else
			if(number == 2)
			{
				plx = 70D;
				ply = 137D;
			} else
			if(number == 3)
			{
				plx = 14D;
				ply = 194D;
			} else
			if(number == 4)
			{
				plx = 70D;
				ply = 194D;
			}
			sprite = new SpriteSheet(context, R.drawable.plane_yellow1, 30, 30, 2);
		}
		if(player == 3)
		{
			if(number == 1)
			{
				plx = 382D;
				ply = 137D;
			} else
			if(number == 2)
			{
				plx = 438D;
				ply = 137D;
			} else
			if(number == 3)
			{
				plx = 382D;
				ply = 194D;
			} else
			if(number == 4)
			{
				plx = 438D;
				ply = 194D;
			}
			sprite = new SpriteSheet(context, R.drawable.plane_blue1, 30, 30, 2);
		}
		if(player == 4)
		{
			if(number == 1)
			{
				plx = 382D;
				ply = 504D;
			} else
			if(number == 2)
			{
				plx = 438D;
				ply = 504D;
			} else
			if(number == 3)
			{
				plx = 382D;
				ply = 561D;
			} else
			if(number == 4)
			{
				plx = 438D;
				ply = 561D;
			}
			sprite = new SpriteSheet(context, R.drawable.plane_green1, 30, 30, 2);
		}
		// Loads the frame 0 image from the sprite sheet chosen above.
		setState(1);
		playX = plx;
		playY = ply;
		drawX = plx;
		drawY = ply;
		// -1 marks the plane as still in its home slot; advance() relies on state 1 rather than
		// this value to detect a take-off.
		trackIndex = -1;
		frames = new StripAnimation(c);
	}

	/**
	 * Euclidean distance truncated to int, so (0,0) to (3,4) gives 5 and (0,0) to (1,1) gives 1.
	 */
	private static int distance(Point p1, Point p2)
	{
		double x1 = p2.x - p1.x;
		double y1 = p2.y - p1.y;
		int dis = (int)Math.sqrt(x1 * x1 + y1 * y1);
		return dis;
	}

	/**
	 * Returns the other planes of this player at p1, leaving out this plane's number.
	 */
	private List findMatesAt(Point p1)
	{
		List mates;
		List pieces;
		mates = new ArrayList();
		pieces = owner.game.findPiecesAt(p1);
		// The first loop drops entries with this plane's player and number, which are this plane
		// itself. The second keeps only same-player planes.
		for(int i = 0; i < pieces.size(); i++)
			if(((Plane)pieces.get(i)).number == number && ((Plane)pieces.get(i)).player == player)
				pieces.remove(i);

		for(int j = 0; j < pieces.size(); j++)
			if(((Plane)pieces.get(j)).player == player)
				mates.add((Plane)pieces.get(j));

		return mates;
	}

	/**
	 * Collects every plane at p1 whose player differs from this one. The list is empty if the cell
	 * is empty or holds only own planes.
	 */
	public final List findRivalsAt(Point p1)
	{
		List rivals;
		List pieces;
		rivals = new ArrayList();
		pieces = owner.game.findPiecesAt(p1);
		for(int j = 0; j < pieces.size(); j++)
		{
			if(((Plane)pieces.get(j)).player != player)
				rivals.add((Plane)pieces.get(j));
		}
		return rivals;
	}



	/**
	 * Puts the plane back in its home slot without touching route. move() calls route.reset() next
	 * to it. The sprite image is refreshed on the next draw() through setState().
	 */
	public final void reset()
	{
		state = 1;
		trackIndex = -1;
		plx = playX;
		ply = playY;
		drawX = playX;
		drawY = playY;
	}

	/**
	 * Only the image changes with state: 3 takes sprite frame 1 and any other value takes frame 0.
	 */
	public final void setState(int state)
	{
		this.state = state;
		if(state == 3)
			image = sprite.getFrame(1);
		else
			image = sprite.getFrame(0);
	}



	/**
	 * A tap counts only on ACTION_UP inside the plane's hit box, and only if the finger moved less
	 * than 20 pixels since the ACTION_DOWN recorded here.
	 */
	public final void onTouch(MotionEvent mot)
	{
		int x;
		int y;
		boolean tapped;
		x = (int)mot.getX();
		y = (int)mot.getY();
		if(mot.getAction() == MotionEvent.ACTION_DOWN)
		{
			touchDown.x = x;
			touchDown.y = y;
		}
		tapped = false;
		// Zoomed out, the hit box is the scaled draw position plus hitWidth by hitHeight. Zoomed
		// in, the board is drawn at twice the size from boardRect's corner, so the touch is
		// shifted by that corner and the box is doubled. For example, a scaled x of 100 with a
		// hitWidth of 30 accepts 200 to 260.
		if(((GameActivity)context).view.zoomedOut)
		{
			if(x >= ScaleUtil.scaleX((int)drawX) && x <= ScaleUtil.scaleX((int)drawX) + hitWidth && y >= ScaleUtil.scaleY((int)drawY) && y <= ScaleUtil.scaleY((int)drawY) + hitHeight && mot.getAction() == MotionEvent.ACTION_UP && distance(touchDown, new Point((int)mot.getX(), (int)mot.getY())) < 20)
				tapped = true;
		} else
		if(((GameActivity)context).view.zoomedIn && x - (int)((GameActivity)context).view.boardRect.left >= ScaleUtil.scaleX((int)drawX) * 2 && x - (int)((GameActivity)context).view.boardRect.left <= (ScaleUtil.scaleX((int)drawX) + hitWidth) * 2 && y - (int)((GameActivity)context).view.boardRect.top >= ScaleUtil.scaleY((int)drawY) * 2 && y - (int)((GameActivity)context).view.boardRect.top <= (ScaleUtil.scaleY((int)drawY) + hitHeight) * 2 && mot.getAction() == MotionEvent.ACTION_UP && distance(touchDown, new Point((int)mot.getX(), (int)mot.getY())) < 20)
			tapped = true;
		// A finished plane only shows a toast. Any other plane runs the take-off checks below and
		// may become the pending selection.
		if(tapped)
			if(state == 3)
				Toast.makeText(context, "\u8BE5\u98DE\u673A\u5DF2\u5B8C\u6210\u98DE\u884C\uFF01", Toast.LENGTH_SHORT).show();

			else
			{
				// A plane still at home can only be chosen on a roll of 5 or 6 under take-off rule 1,
				// and only on a 6 under rule 2.
				if(state == 1)
					if(owner.game.takeOffRule == 1)
					{
						if(owner.game.diceValue != 5 && owner.game.diceValue != 6)
						{
							Toast.makeText(context, "\u8BE5\u98DE\u673A\u6682\u65F6\u4E0D\u80FD\u98DE\u884C\u54E6", Toast.LENGTH_SHORT).show();
							return;
						}
					} else
					if(owner.game.takeOffRule == 2 && owner.game.diceValue != 6)
					{
						Toast.makeText(context, "\u8BE5\u98DE\u673A\u6682\u65F6\u4E0D\u80FD\u98DE\u884C\u54E6", Toast.LENGTH_SHORT).show();
						return;
					}
				// A selection only counts while the dice button is in state 2; pendingIndex
				// records this plane's number.
				if(owner.game.statusPanel.diceButton.state == 2)
				{
					owner.pendingIndex = number;
					selected = true;
				}
			}
	}

	/**
	 * setState(state) keeps image in step with state before drawing. Only the explosion frame is
	 * painted here, shifted one unit up and left.
	 */
	public final void draw(CanvasDrawer c)
	{
		setState(state);
		if(frame != null)
			c.drawBitmap(frame, (float)drawX - 1.0F, (float)drawY - 1.0F, null);

	}


	/**
	 * Animates the route built by advance(). It does nothing unless route.active is set, and it
	 * blocks the calling thread for the whole walk, sleeping per step, per segment and per
	 * explosion frame.
	 */
	public final void move()
	{
		int i;
		i = 0;
		synchronized (route){
			if(!route.active)
			{

			} else
			{


				// finished stays true for the length of the walk and is cleared in each branch at
				// the end.
				owner.finished = true;
				do
				{
					// The loop visits each pair of consecutive points. A route of n points gives
					// n-1 segments, and a single-point route gives none.
					if(i >= route.pieces.size() - 1)
						break;
					if(GameSettings.getInstance().soundOn)
						owner.game.sounds.playSound(SoundEffects.move);
					// sound for a 4-cell jump or a 12-cell shortcut between two main-track cells
					for(int j = 0; j < Board.mainTrack.length; j++)
					{
						// The mod 52 wraps the main track, so a jump from cell 50 lands on cell 2.
						if(Board.mainTrack[j].x == ((Point)route.pieces.get(i)).x && Board.mainTrack[j].y == ((Point)route.pieces.get(i)).y && Board.mainTrack[(j + 4) % 52].x == ((Point)route.pieces.get(i + 1)).x && Board.mainTrack[(j + 4) % 52].y == ((Point)route.pieces.get(i + 1)).y)
						{
							if(GameSettings.getInstance().soundOn)
								owner.game.sounds.playSound(SoundEffects.jump);
							break;

						} else
						if(Board.mainTrack[j].x == ((Point)route.pieces.get(i)).x && Board.mainTrack[j].y == ((Point)route.pieces.get(i)).y && Board.mainTrack[(j + 12) % 52].x == ((Point)route.pieces.get(i + 1)).x && Board.mainTrack[(j + 12) % 52].y == ((Point)route.pieces.get(i + 1)).y)
						{
							if(GameSettings.getInstance().soundOn)
								owner.game.sounds.playSound(SoundEffects.flyAcross);
							break;
						}
					}

					for(int k = 0; k < Board.baseCells.length; k++)
					{
						// Reaching a base cell is the take-off segment.
						if(((Point)route.pieces.get(i + 1)).x == Board.baseCells[k].x && ((Point)route.pieces.get(i + 1)).y == Board.baseCells[k].y)
						{
							if(GameSettings.getInstance().soundOn)
							{
								owner.game.sounds.playSound(SoundEffects.planeUp);
							}

							break;
						}
					}

					// trackIndex already holds its final value here, because advance() set it
					// before the walk began.
					if(((Point)route.pieces.get(i + 1)).x == playX && ((Point)route.pieces.get(i + 1)).y == playY && trackIndex == 56)
					{
						if(GameSettings.getInstance().soundOn)
							owner.game.sounds.playSound(SoundEffects.winFlyBackHome);
					}
					// A worked case: a 100-unit segment falls in the 70 to 140 band, so it takes
					// 50 steps of 8 ms, about 400 ms, followed by the 150 ms pause below.
					segmentLength = distance((Point)route.pieces.get(i), (Point)route.pieces.get(i + 1));
					System.out.println(route.pieces.get(i));
					System.out.println("...............................");
					System.out.println(route.pieces.get(i+1));
					// longer segments get more steps and a longer delay per step
					if(segmentLength < 70F)
					{
						interval = 4;
						move = 40;
					}
					if(70F <= segmentLength && segmentLength < 140F)
					{
						interval = 8;
						move = 50;
					}else if(segmentLength>=140F && segmentLength<190F) {
						interval = 11;
						move = 80;
					} else if(segmentLength>=190F)
					{
						interval = 15;
						move = 100;
					}
					// a shortcut across a home column knocks rivals standing on its middle cell
					if(((Point)route.pieces.get(i)).x == Board.mainTrack[17].x && ((Point)route.pieces.get(i)).y == Board.mainTrack[17].y && ((Point)route.pieces.get(i + 1)).x == Board.mainTrack[29].x && ((Point)route.pieces.get(i + 1)).y == Board.mainTrack[29].y)
					{
						// The pairs 17 to 29, 30 to 42, 43 to 3 and 4 to 16 are the four 12-cell
						// shortcuts that advance() adds from cells 18, 31, 44 and 5. Each one
						// checks cell 2 of the home column it crosses.
						toSendHome = findRivalsAt(new Point(Board.northHome[2].x, Board.northHome[2].y));
						if(toSendHome.size() > 0)
							surrounded = true;
					} else
					if(((Point)route.pieces.get(i)).x == Board.mainTrack[30].x && ((Point)route.pieces.get(i)).y == Board.mainTrack[30].y && ((Point)route.pieces.get(i + 1)).x == Board.mainTrack[42].x && ((Point)route.pieces.get(i + 1)).y == Board.mainTrack[42].y)
					{
						toSendHome = findRivalsAt(new Point(Board.eastHome[2].x, Board.eastHome[2].y));
						if(toSendHome.size() > 0)
							surrounded = true;
					} else
					if(((Point)route.pieces.get(i)).x == Board.mainTrack[43].x && ((Point)route.pieces.get(i)).y == Board.mainTrack[43].y && ((Point)route.pieces.get(i + 1)).x == Board.mainTrack[3].x && ((Point)route.pieces.get(i + 1)).y == Board.mainTrack[3].y)
					{
						toSendHome = findRivalsAt(new Point(Board.southHome[2].x, Board.southHome[2].y));
						if(toSendHome.size() > 0)
							surrounded = true;
					} else
					if(((Point)route.pieces.get(i)).x == Board.mainTrack[4].x && ((Point)route.pieces.get(i)).y == Board.mainTrack[4].y && ((Point)route.pieces.get(i + 1)).x == Board.mainTrack[16].x && ((Point)route.pieces.get(i + 1)).y == Board.mainTrack[16].y)
					{
						toSendHome = findRivalsAt(new Point(Board.westHome[2].x, Board.westHome[2].y));
						if(toSendHome.size() > 0)
							surrounded = true;
					}
					// Each step adds 1/move of the segment's delta, so after move steps the plane
					// sits at the segment end, give or take rounding.
					int ii = 0;
					do
					{
						if(ii >= move)
							break;
						plx = plx + (double)(((Point)route.pieces.get(i + 1)).x - ((Point)route.pieces.get(i)).x) / move;
						ply = ply + (double)(((Point)route.pieces.get(i + 1)).y - ((Point)route.pieces.get(i)).y) / move;
						drawX = plx;
						drawY = ply;
						// The explosion triggers once the plane has covered more than half of the
						// segment, measured from the segment start.
						if(surrounded && distance(new Point(((Point)route.pieces.get(i)).x, ((Point)route.pieces.get(i)).y), new Point((int)drawX, (int)drawY)) > distance(new Point(((Point)route.pieces.get(i)).x, ((Point)route.pieces.get(i)).y), new Point(((Point)route.pieces.get(i + 1)).x, ((Point)route.pieces.get(i + 1)).y)) / 2)
						{
							if(GameSettings.getInstance().soundOn)
								owner.game.sounds.playSound(SoundEffects.explode);
							int frameIdx = 0;
							do
							{
								if(frameIdx >= frames.frameCount)
									break;
								frame = frames.getFrame(frameIdx);
								try
								{
									Thread.sleep(80L);
								}
								catch(InterruptedException e)
								{
									e.printStackTrace();
								}
								frameIdx++;
							} while(true);
							// frame is cleared so draw() stops painting the explosion, and
							// surrounded is cleared so this block cannot run twice in one segment.
							frame = null;
							surrounded = false;
							int victimIdx = 0;
							do
							{
								if(victimIdx >= toSendHome.size())
									break;
								(new MoveAnimator((Plane)toSendHome.get(victimIdx))).start();
								victimIdx++;
							} while(true);
						}
						try
						{
							Thread.sleep(interval);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						ii++;
					} while(true);
					try
					{
						Thread.sleep(150L);
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
					i++;
				} while(true);

				// Snapping removes the rounding left by the fractional steps.
				plx = ((Point)route.pieces.get(route.pieces.size() - 1)).x;
				ply = ((Point)route.pieces.get(route.pieces.size() - 1)).y;
				List mates = findMatesAt((Point)route.pieces.get(route.pieces.size() - 1));
				// offset stacked own planes so they stay visible
				if(mates.size() == 0)
				{
					drawX = plx;
					drawY = ply;
				} else
				if(mates.size() == 1)
				{
					// The nudge is 2, 3 or 4 units for 1, 2 or 3 own planes on the cell.
					drawX = plx + 2D;
					drawY = ply + 2D;
				} else
				if(mates.size() == 2)
				{
					drawX = plx + 3D;
					drawY = ply + 3D;
				} else
				if(mates.size() == 3)
				{
					drawX = plx + 4D;
					drawY = ply + 4D;
				}
				// Only a walk that ends at the home slot with trackIndex 56 marks the plane
				// finished. advance() adds the home slot as the final point exactly when the home
				// column count reaches 6.
				if(plx == playX && ply == playY && trackIndex == 56)
					state = 3;
				// advance() always sets rollsLeft to 4, so this branch follows a dice move. Any
				// other rollsLeft value sends the plane back home.
				if(route.rollsLeft == 4)
				{
					// With rivals on the landing cell, the explosion plays, capturing is set and
					// the game goes to nextTurn() instead of endTurn().
					captured = findRivalsAt((Point)route.pieces.get(route.pieces.size() - 1));
					if(captured.size() > 0)
					{
						if(GameSettings.getInstance().soundOn)
						{
							owner.game.sounds.playSound(SoundEffects.explode);
						}

						int k = 0;
						do
						{
							if(k >= frames.frameCount)
								break;
							frame = frames.getFrame(k);
							try
							{
								Thread.sleep(80L);
							}
							catch(InterruptedException e)
							{
								e.printStackTrace();
							}
							k++;
						} while(true);
						frame = null;
						capturing = true;
						owner.game.resetCapturedPieces();
					} else
					{
						int j;
						// With no capture, every own plane is deselected before endTurn().
						for(j = 0; j < owner.pieces.size(); j++)
							owner.pieces.get(j).selected = false;

						owner.endTurn();
					}
					// Clearing the route makes later move() calls do nothing until advance()
					// builds a new one.
					route.reset();
					owner.finished = false;
				} else
				{
					route.reset();
					// The plane goes back to its home slot with state 1 and trackIndex -1.
					reset();
					owner.finished = false;
					// If any of players[0] to players[3] still has an active piece, the method
					// returns here without ending the turn.
					for(int i1 = 0; i1 < 4; i1++)
						if(owner.game.players[i1].hasActivePiece())
							return;

					// Otherwise each player of type 1 has all four of its planes deselected, and
					// the owner ends the turn.
					for(int j1 = 0; j1 < owner.game.players.length; j1++)
						if(owner.game.players[j1].type == 1)
						{
							for(int l1 = 0; l1 < 4; l1++)
								owner.game.players[j1].pieces.get(l1).selected = false;

						}
					System.out.println("player.color:" + owner.color);
					owner.endTurn();
					return;
				}
			}}
	}

	/**
	 * Builds the route for a roll of n and updates state and trackIndex, but does not move the
	 * plane. move() does that once route.active is set at the end. A roll of 0 changes nothing.
	 */
	public final void advance(int n)
	{
		System.out.println("playsynchronized\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		synchronized (route){
			if(n == 0)
			{
			} else
			{
				// This value tells move() that the route came from a dice roll.
				route.rollsLeft = 4;
				// The old trackIndex decides where the listed cells start, so each cell from
				// track+1 onward is added in order.
				int track = trackIndex;
				// The current position goes first, so the first segment starts where the plane
				// stands.
				route.pieces.add(new Point((int)plx, (int)ply));
				trackIndex = n + trackIndex;
				switch(player)
				{
					default:
						break;

					// Player 1's track index t maps straight to mainTrack[t-1]. Players 2, 3 and 4
					// are offset by 13, 26 and 39 cells and wrap back to mainTrack[0].
					case 1:
						if(state == 1)
						{
							state = 2;
							trackIndex = 0;
							route.pieces.add(ScaleUtil.toPoint(Board.baseCells[0]));
						} else
						if(trackIndex <= 50)
						{
							for(int i = track + 1; i <= trackIndex; i++)
								route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[i - 1]));

						} else
						{
							// The amount past 50 is the home-column cell count. At 6 the plane
							// reaches the home slot.
							int j1 = trackIndex - 50;
							if(j1 < 6)
							{
								// A roll that enters the home column from the main track first
								// lists the remaining main cells up to cell 50.
								if(track < 50)
								{
									for(int j = track + 1; j <= 50; j++)
										route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[j - 1]));

									for(int j2 = 0; j2 < j1; j2++)
										route.pieces.add(ScaleUtil.toPoint(Board.southHome[j2]));

								} else
								{
									for(int k = (track - 50) + 1; k <= j1; k++)
										route.pieces.add(ScaleUtil.toPoint(Board.southHome[k - 1]));

								}
							} else
							if(j1 == 6)
							{
								for(int l = (track - 50) + 1; l <= j1; l++)
									route.pieces.add(ScaleUtil.toPoint(Board.southHome[l - 1]));

								route.pieces.add(new Point((int)playX, (int)playY));
							} else
							{
								// overshoot: bounce back along the home column
								int k1 = (6 - j1) + 6;
								for(int i1 = (track - 50) + 1; i1 <= 6; i1++)
									route.pieces.add(ScaleUtil.toPoint(Board.southHome[i1 - 1]));

								for(int i2 = 5; i2 >= k1; i2--)
									route.pieces.add(ScaleUtil.toPoint(Board.southHome[i2 - 1]));

								trackIndex = 50 + k1;
							}
						}
						break;

					case 2:
						if(state == 1)
						{
							state = 2;
							trackIndex = 0;
							route.pieces.add(ScaleUtil.toPoint(Board.baseCells[1]));
						} else
						if(trackIndex <= 50)
						{
							if(trackIndex <= 39)
							{
								// For t up to 39 the cell is mainTrack[t+12], so t=39 gives
								// mainTrack[51], the last cell.
								for(int i2 = track + 1; i2 <= trackIndex; i2++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[(i2 + 13) - 1]));

							} else
							if(track < 39)
							{
								for(int j2 = track + 1; j2 <= 39; j2++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[(j2 + 13) - 1]));

								// Past 39 the track wraps: t=40 gives mainTrack[0].
								for(int k2 = 1; k2 <= trackIndex - 39; k2++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[k2 - 1]));

							} else
							{
								// With track already past 39, mainTrack[l2] covers indices
								// track-39 through trackIndex-40, the same t-40 mapping.
								for(int l2 = track - 39; l2 < trackIndex - 39; l2++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[l2]));

							}
						} else
						{
							int l1 = trackIndex - 50;
							if(l1 < 6)
							{
								if(track < 50)
								{
									// mainTrack[10], which is t=50 for player 2, is the last main
									// cell before the west home column.
									for(int k1 = (track - 39) + 1; k1 <= 11; k1++)
										route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[k1 - 1]));

									for(int i3 = 0; i3 < l1; i3++)
										route.pieces.add(ScaleUtil.toPoint(Board.westHome[i3]));

								} else
								{
									for(int l = (track - 50) + 1; l <= l1; l++)
										route.pieces.add(ScaleUtil.toPoint(Board.westHome[l - 1]));

								}
							} else
							if(l1 == 6)
							{
								for(int i1 = track - 50; i1 < l1; i1++)
									route.pieces.add(ScaleUtil.toPoint(Board.westHome[i1]));

								route.pieces.add(new Point((int)playX, (int)playY));
							} else
							{
								int j3 = (6 - l1) + 6;
								for(int i3 = (track - 50) + 1; i3 <= 6; i3++)
									route.pieces.add(ScaleUtil.toPoint(Board.westHome[i3 - 1]));

								for(int j4 = 5; j4 >= j3; j4--)
									route.pieces.add(ScaleUtil.toPoint(Board.westHome[j4 - 1]));

								trackIndex = 50 + j3;
							}
						}
						break;

					case 3:
						if(state == 1)
						{
							state = 2;
							trackIndex = 0;
							route.pieces.add(ScaleUtil.toPoint(Board.baseCells[2]));
						} else
						if(trackIndex <= 50)
						{
							if(trackIndex <= 26)
							{
								for(int k3 = track + 1; k3 <= trackIndex; k3++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[(k3 + 26) - 1]));

							} else
							if(track < 26)
							{
								for(int j5 = track + 1; j5 <= 26; j5++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[(j5 + 26) - 1]));

								for(int i6 = 1; i6 <= trackIndex - 26; i6++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[i6 - 1]));

							} else
							{
								for(int j6 = track - 26; j6 < trackIndex - 26; j6++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[j6]));

							}
						} else
						{
							int j4 = trackIndex - 50;
							if(j4 < 6)
							{
								if(track < 50)
								{
									// Player 3 leaves the main track after mainTrack[23], which is
									// t=50 with its 26-cell offset.
									for(int j3 = (track - 26) + 1; j3 <= 24; j3++)
										route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[j3 - 1]));

									for(int l5 = 0; l5 < j4; l5++)
										route.pieces.add(ScaleUtil.toPoint(Board.northHome[l5]));

								} else
								{
									for(int k4 = (track - 50) + 1; k4 <= j4; k4++)
										route.pieces.add(ScaleUtil.toPoint(Board.northHome[k4 - 1]));

								}
							} else
							if(j4 == 6)
							{
								for(int l4 = track - 50; l4 < j4; l4++)
									route.pieces.add(ScaleUtil.toPoint(Board.northHome[l4]));

								route.pieces.add(new Point((int)playX, (int)playY));
							} else
							{
								int i5 = (6 - j4) + 6;
								for(int k5 = (track - 50) + 1; k5 <= 6; k5++)
									route.pieces.add(ScaleUtil.toPoint(Board.northHome[k5 - 1]));

								for(int j6 = 5; j6 >= i5; j6--)
									route.pieces.add(ScaleUtil.toPoint(Board.northHome[j6 - 1]));

								trackIndex = 50 + i5;
							}
						}
						break;

					case 4:
						if(state == 1)
						{
							state = 2;
							trackIndex = 0;
							route.pieces.add(ScaleUtil.toPoint(Board.baseCells[3]));
						} else
						if(trackIndex <= 50)
						{
							if(trackIndex <= 13)
							{
								for(int i4 = track + 1; i4 <= trackIndex; i4++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[(i4 + 39) - 1]));

							} else
							if(track < 13)
							{
								for(int l3 = track + 1; l3 <= 13; l3++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[(l3 + 39) - 1]));

								for(int i5 = 1; i5 <= trackIndex - 13; i5++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[i5 - 1]));

							} else
							{
								for(int j5 = track - 13; j5 < trackIndex - 13; j5++)
									route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[j5]));

							}
						} else
						{
							int i3 = trackIndex - 50;
							if(i3 < 6)
							{
								if(track < 50)
								{
									// Player 4 leaves the main track after mainTrack[36], which is
									// t=50 with its 39-cell offset.
									for(int k2 = (track - 13) + 1; k2 <= 37; k2++)
										route.pieces.add(ScaleUtil.toPoint(Board.mainTrack[k2 - 1]));

									for(int k3 = 0; k3 < i3; k3++)
										route.pieces.add(ScaleUtil.toPoint(Board.eastHome[k3]));

								} else
								{
									for(int i4 = (track - 50) + 1; i4 <= i3; i4++)
										route.pieces.add(ScaleUtil.toPoint(Board.eastHome[i4 - 1]));

								}
							} else
							if(i3 == 6)
							{
								for(int k4 = track - 50; k4 < i3; k4++)
									route.pieces.add(ScaleUtil.toPoint(Board.eastHome[k4]));

								route.pieces.add(new Point((int)playX, (int)playY));
							} else
							{
								int k5 = (6 - i3) + 6;
								for(int j4 = (track - 50) + 1; j4 <= 6; j4++)
									route.pieces.add(ScaleUtil.toPoint(Board.eastHome[j4 - 1]));

								for(int i6 = 5; i6 >= k5; i6--)
									route.pieces.add(ScaleUtil.toPoint(Board.eastHome[i6 - 1]));

								trackIndex = 50 + k5;
							}
						}
						break;
				}
				// landing on an own-color cell: jump 4 cells, or 12 on a shortcut cell, unless a rival is there
				for(int j = 0; j < Board.mainTrack.length; j++)
					if(Board.mainTrack[j].x == ((Point)route.pieces.get(route.pieces.size() - 1)).x && Board.mainTrack[j].y == ((Point)route.pieces.get(route.pieces.size() - 1)).y)
					{
						BoardCell bc = Board.mainTrack[j];
						if(bc.color == player)
						{
							// bc.index is 1-based, since mainTrack[bc.index-1] is this same cell.
							// Own-colour cells 11, 24, 37 and 50 never jump.
							if(bc.index == 11 || bc.index == 24 || bc.index == 37 || bc.index == 50)
								break;
							if(bc.index == 18 || bc.index == 5 || bc.index == 31 || bc.index == 44)
							{
								captured = findRivalsAt((Point)route.pieces.get(route.pieces.size() - 1));
								if(captured.size() > 0)
								{
									System.out.println("\u7279\u6b8a\u70b9\u7684pps > 0\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
									break;
								}
								System.out.println("\u7279\u6b8a\u70b9\u7684pps <= 0\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
								trackIndex = trackIndex + 12;
								// A worked case: from cell 18 the target is mainTrack[(17+12)%52]
								// = mainTrack[29]. This is the 17-to-29 pair that move() checks
								// for its flyAcross sound and its shortcut captures.
								int x = Board.mainTrack[((bc.index - 1) + 12) % 52].x;
								int y = Board.mainTrack[((bc.index - 1) + 12) % 52].y;
								route.pieces.add(new Point(x, y));
								break;
							}
							captured = findRivalsAt((Point)route.pieces.get(route.pieces.size() - 1));
							if(captured.size() > 0)
							{
								System.out.println("\u989c\u8272\u76f8\u540c\u70b9\u7684pps > 0\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
								break;
							}
							System.out.println("\u989c\u8272\u76f8\u540c\u70b9\u7684pps <= 0\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
							// A plain colour jump adds 4 to trackIndex and a single long segment
							// to the route. move() recognises it by its j to j+4 check.
							trackIndex = trackIndex + 4;
							int x = Board.mainTrack[((bc.index - 1) + 4) % 52].x;
							int y = Board.mainTrack[((bc.index - 1) + 4) % 52].y;
							route.pieces.add(new Point(x, y));
							break;
						}
					}

				// Set last, inside the lock, so move() never sees a route that is only partly
				// built.
				route.active = true;
			}
		}
	}


}
