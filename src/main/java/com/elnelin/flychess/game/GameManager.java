/*
 * Holds the state that the logic, touch and draw code share for one game: four seats, the current
 * seat, the turn phase, the last dice value, the status panel, result overlay, sounds and a board
 * snapshot. The constructor seats the human and computers from the game activity's settings. A
 * turn moves from phase 2 to 3 when rollDice succeeds and back to 2 when setCurrentPlayer hands
 * the turn on; phase 4 marks a won game. The remaining methods search, reset or inspect pieces
 * across all seats.
 */
package com.elnelin.flychess.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.elnelin.flychess.data.GameSettings;
import com.elnelin.flychess.data.SoundEffects;
import com.elnelin.graphics.PandaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
   Performs the game playing.
*/
public final class GameManager {
    /**
     * Board copy that drawFrame builds on its first frame and recopies while a piece animates;
     * snapshotReady stays false until the first copy exists.
     */
    int snapshotWidth;
    int snapshotHeight;
    Bitmap snapshot;
    boolean snapshotReady;

    Context context;
    /**
     * Taken from the activity's flyCount; handleTouch checks it for the values 1 and 2.
     */
    int takeOffRule;
    Player[] players;
    int humanSeat;

    StatusPanel statusPanel;
    ResultOverlay resultOverlay;

    SoundEffects sounds;

    /**
     * Index of the winning seat, or -1; run recomputes it on every pass.
     */
    int finishedPlayer;
    /**
     * Index 0 to 3 into players, assigned by setCurrentPlayer.
     */
    int currentPlayer;

    // 2 = waiting for a roll, 3 = dice rolled, 4 = game won
    int turnPhase = 1;

    int computerCount;

    /**
     * Copy of the last roll, 1 to 6, which handleTouch uses as the step count.
     */
    int diceValue;

    /**
     * Collects every piece of every seat, empty seats included, whose plx and ply equal the point
     * exactly, so a piece caught between points by MoveAnimator does not match; the list is empty
     * when none does.
     */
    public final List findPiecesAt(Point pt) {
        List list = new ArrayList();
        for (int i = 0; i < players.length; i++) {
            Player p = players[i];
            for (int j = 0; j < 4; j++) {
                final Plane piece = p.pieces.get(j);
                if (piece.plx == pt.x && piece.ply == pt.y) {
                    list.add(piece);
                }
            }
        }
        
        return list;
    }
    
    /**
     * Seats come from the activity's settings: the human sits at seat humanSeat - 1, and
     * computerCount 1, 2 or 3 gives that many computer seats, and the rest are empty. Values outside
     * 1 to 4 or 1 to 3 leave players null.
     */
    public GameManager(Context context) {
        this.context = context;

        resultOverlay = new ResultOverlay(context);

        sounds = new SoundEffects(context);
        sounds.loadSounds();

        humanSeat = ((GameActivity)context).playerCount;
        takeOffRule = ((GameActivity)context).flyCount;
        computerCount = ((GameActivity)context).aiCount;

        // The panel is built before the players, and it creates the dice button, which reads this
        // manager back through the panel.
        this.statusPanel = new StatusPanel(context, this);

        // new Player(context, seat, type, manager, index); type 1 = human, 2 = computer, 3 = empty seat
        this.players = new Player[4];
        if (humanSeat == 1) {
            if (computerCount == 1) {
                players[0] = new Player(context, 1, 1, this, 0);
                players[1] = new Player(context, 2, 3, this, 1);
                players[2] = new Player(context, 3, 2, this, 2);
                players[3] = new Player(context, 4, 3, this, 3);
            } else if (computerCount == 2) {
                players[0] = new Player(context, 1, 1, this, 0);
                players[1] = new Player(context, 2, 2, this, 1);
                players[2] = new Player(context, 3, 2, this, 2);
                players[3] = new Player(context, 4, 3, this, 3);
            } else if (computerCount == 3) {
                players[0] = new Player(context, 1, 1, this, 0);
                players[1] = new Player(context, 2, 2, this, 1);
                players[2] = new Player(context, 3, 2, this, 2);
                players[3] = new Player(context, 4, 2, this, 3);
            }
        } else if (humanSeat == 2) {
            if (computerCount == 1) {
                players[0] = new Player(context, 1, 3, this, 0);
                players[1] = new Player(context, 2, 1, this, 1);
                players[2] = new Player(context, 3, 3, this, 2);
                players[3] = new Player(context, 4, 2, this, 3);
            } else if (computerCount == 2) {
                players[0] = new Player(context, 1, 3, this, 0);
                players[1] = new Player(context, 2, 1, this, 1);
                players[2] = new Player(context, 3, 2, this, 2);
                players[3] = new Player(context, 4, 2, this, 3);
            } else if (computerCount == 3) {
                players[0] = new Player(context, 1, 2, this, 0);
                players[1] = new Player(context, 2, 1, this, 1);
                players[2] = new Player(context, 3, 2, this, 2);
                players[3] = new Player(context, 4, 2, this, 3);
            }
        } else if (humanSeat == 3) {
            if (computerCount == 1) {
                players[0] = new Player(context, 1, 2, this, 0);
                players[1] = new Player(context, 2, 3, this, 1);
                players[2] = new Player(context, 3, 1, this, 2);
                players[3] = new Player(context, 4, 3, this, 3);
            } else if (computerCount == 2) {
                players[0] = new Player(context, 1, 2, this, 0);
                players[1] = new Player(context, 2, 3, this, 1);
                players[2] = new Player(context, 3, 1, this, 2);
                players[3] = new Player(context, 4, 2, this, 3);
            } else if (computerCount == 3) {
                players[0] = new Player(context, 1, 2, this, 0);
                players[1] = new Player(context, 2, 2, this, 1);
                players[2] = new Player(context, 3, 1, this, 2);
                players[3] = new Player(context, 4, 2, this, 3);
            }
        } else if (humanSeat == 4) {
            if (computerCount == 1) {
                players[0] = new Player(context, 1, 3, this, 0);
                players[1] = new Player(context, 2, 2, this, 1);
                players[2] = new Player(context, 3, 3, this, 2);
                players[3] = new Player(context, 4, 1, this, 3);
            } else if (computerCount == 2) {
                players[0] = new Player(context, 1, 2, this, 0);
                players[1] = new Player(context, 2, 2, this, 1);
                players[2] = new Player(context, 3, 3, this, 2);
                players[3] = new Player(context, 4, 1, this, 3);
            } else if (computerCount == 3) {
                players[0] = new Player(context, 1, 2, this, 0);
                players[1] = new Player(context, 2, 2, this, 1);
                players[2] = new Player(context, 3, 2, this, 2);
                players[3] = new Player(context, 4, 1, this, 3);
            }
        }
    }

    /**
       Sends the pieces captured by the current player's pieces back home
       and clears the captures.
    */
    public void resetCapturedPieces() {
        // Each captured piece gets a route from its current position to home, with rollsLeft 5.
        // Occupants are cleared only when non-null; capturing is always cleared.
        final Player currentPlayer = players[this.currentPlayer];
        for (int i = 0; i < 4; i++) {
            if (currentPlayer.pieces.get(i).capturing) {
                //返回出发点
                List<Plane> capturedPieces = currentPlayer.pieces.get(i).captured;
                if (capturedPieces != null) {
                    for (int j=0 ; j < capturedPieces.size() ; j++) {
                        // Two points are appended to the captured piece's route: its current plx,
                        // ply, then its playX, playY, which are also MoveAnimator's target.
                        capturedPieces.get(j).route.active = true;
                        capturedPieces.get(j).route.rollsLeft = 5;
                        capturedPieces.get(j).route.pieces.add(new Point((int)capturedPieces.get(j).plx,(int)capturedPieces.get(j).ply));
                        capturedPieces.get(j).route.pieces.add(new Point((int)capturedPieces.get(j).playX,(int)capturedPieces.get(j).playY));

                        for (int k = 0; k < capturedPieces.get(j).route.pieces.size(); k++) {
                            System.out.println(((Point) capturedPieces.get(j).route.pieces.get(k)).x + ",.ddd" + k+" ......ddd....ddd.....dddddd..." + ((Point) capturedPieces.get(j).route.pieces.get(k)).y);
                        }
                    }
                    currentPlayer.pieces.get(i).captured = null;
                }
                currentPlayer.pieces.get(i).capturing = false;
            }
        }
    }

    /**
       Sets the next player to take his turn.
       
       @param player is the given player
    */
    public void setCurrentPlayer(int player) {
        PandaLog.log("OnNextPlayer", "whoisturn=" + player);
        for (int i = 0; i < 4; i++) {
            PandaLog.log("OnNextPlayer", "i=" + i + ",status="
                           + players[i].status);
        }
    	
        // Phase 2 and dice state 1 let the next roll happen for the new seat.
        currentPlayer = player;
        turnPhase = 2;
        statusPanel.diceButton.state = 1;
        // The chosen seat gets status 1 if occupied and 3 if empty, which makes run move the turn
        // on during its next pass; every other seat gets 0.
        for (int i = 0; i < 4; i++) {
            if (currentPlayer == i) {
                if (players[i].type != 3) {
                    players[i].status = 1;
                    PandaLog.log("OnNextPlayer", "!Player.NULL_TYPE"
                                   + currentPlayer);
                } else {
                    players[i].status = 3;
                    PandaLog.log("OnNextPlayer", "Player.NULL_TYPE"
                                   + currentPlayer);
                }
            } else {
                players[i].status = 0;
            }
        }
    }

    /**
       Rolls the dice if the turn is waiting for a roll.
       
       @return the number rolled, or 0 if no roll was made
    */
    public int rollDice() {
        final int result;
        // Outside phase 2 nothing changes and no sound plays; the caller gets 0.
        if (turnPhase == 2) {
            sounds.playSound(SoundEffects.dice);

            Random random = new Random();
            final DiceButton diceButton = statusPanel.diceButton;
            // nextInt(6) gives 0 to 5 and the increment shifts it to 1 to 6; a draw of 4 becomes a
            // roll of 5 and shows sprite frame 5.
            diceButton.diceValue = random.nextInt(6);
            diceButton.diceValue++;
            diceButton.diceFace = diceButton.spriteAnimation.getFrame(diceButton.diceValue);

            diceValue = diceButton.diceValue;

            if (diceValue == 6) {
                sounds.playSound(SoundEffects.rolled6);
            }

            // Phase 3 and dice state 2 block a second roll until setCurrentPlayer resets both.
            turnPhase = 3;
            statusPanel.diceButton.state = 2;
            result = diceValue;
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * True while any seat's finished flag is set, which MoveAnimator holds for the length of an
     * animation.
     */
    public final boolean isBoardAnimating() {
        boolean animating = false;
        for (int i = 0; i < players.length; i++) {
            if (players[i].finished) {
                animating = true;
                break;
            }
        }

        return animating;
    }
}
