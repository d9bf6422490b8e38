/*
 * Runs the game's logic on its own thread and serves touch and drawing calls against one shared
 * GameManager, which holds the seats, turn phase, dice and status panel. resetGame prepares the
 * first turn before the thread starts. Each pass of run hands the turn on when a seat's status
 * calls for it, moves every piece, updates the turn icon and checks for a winner, finishing the
 * activity after a win. handleTouch turns taps into sound toggles, dice rolls and piece moves, and
 * drawFrame composes the board, pieces, status bar and result image.
 */
package com.elnelin.flychess.game;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.analytics.agent.AppHelper;
import com.elnelin.flychess.data.GameSettings;
import com.elnelin.flychess.data.SoundEffects;
import com.elnelin.graphics.BitmapLoader;
import com.elnelin.graphics.CanvasDrawer;
import com.elnelin.graphics.ScaleUtil;

public final class GameLogicThread extends Thread {
    GameView view;
    SurfaceHolder surfaceHolder;

    GameManager gameManager;
    /**
     * Volatile so that a write from another thread is seen by the loop in run, which then ends
     * after its current pass.
     */
    volatile boolean running;

    public GameLogicThread(GameView view, SurfaceHolder surfaceHolder, String name) {
        this.view = view;
        this.surfaceHolder = surfaceHolder;
        setName(name);

        // The manager reads the seat, computer count and take-off rule from the view's activity,
        // so that activity must already hold them.
        gameManager = new GameManager(view.activity);
    }

    /**
     * The starting seat is humanSeat - 1, so humanSeat 1 starts at seat 0. running must be true
     * before start() or the loop exits at once.
     */
    public final void resetGame() {
        running = true;
        gameManager.setCurrentPlayer(gameManager.humanSeat - 1);
        gameManager.turnPhase = 2;
    }

    public final void handleTouch(MotionEvent event) {
        GameManager gameManager = this.gameManager;

        // sound button
        StatusPanel statusPanel = gameManager.statusPanel;
        // Raw screen coordinates are compared with the scaled rectangles below; bounds are
        // inclusive, so a tap on an edge pixel counts.
        int evX = (int) event.getRawX();
        int evY = (int) event.getRawY();

        boolean result = false;
        // Only ACTION_UP counts, so one tap toggles the sound once rather than on both press and
        // release.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            if (evX >= statusPanel.left && evX <= statusPanel.left + statusPanel.width
                    && evY >= statusPanel.top && evY <= statusPanel.top + statusPanel.height) {
                result = true;
            }
            break;
        }

        // Flipping goes through setSoundEnabled, which also stores the new choice in GameSettings
        // and swaps the icon.
        if (result) {
            if (statusPanel.soundOn) {
                statusPanel.setSoundEnabled(false);
            } else {
                statusPanel.setSoundEnabled(true);
            }
        }

        // dice button, only for a human player
        if (statusPanel.gameManager.players[statusPanel.gameManager.currentPlayer].type == 1) {
            DiceButton diceButton = statusPanel.diceButton;
            int diceX = (int) event.getRawX();
            int diceY = (int) event.getRawY();
            // The roll happens only on release, while the dice waits for a roll (state 1) and the
            // tap lies inside its rectangle; rollDice then sets state 2, so repeat taps do nothing
            // until setCurrentPlayer resets it.
            if (event.getAction() == MotionEvent.ACTION_UP && diceButton.state == 1
                    && diceX >= diceButton.left && diceX <= diceButton.left + diceButton.width
                    && diceY >= diceButton.top && diceY <= diceButton.top + diceButton.height) {
                GameManager manager = diceButton.statusPanel.gameManager;
                manager.rollDice();
                // With no piece in state 2, takeOffRule 1 keeps the turn only on a 5 or 6, and
                // takeOffRule 2 only on a 6. The 500 ms pause keeps the rolled face visible before
                // endTurn and blocks the touch-handling thread.
                if (manager.takeOffRule == 1) {
                    if (diceButton.diceValue != 6 && diceButton.diceValue != 5) {
                        Player currentPlayer = manager.players[manager.currentPlayer];
                        if (currentPlayer.type == 1 && currentPlayer.getPiecesInState2().size() == 0) {
                            try {
                                sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            currentPlayer.endTurn(); //nothing to move with this roll
                        }
                    }
                } else if (manager.takeOffRule == 2 && diceButton.diceValue != 6) {
                    Player currentPlayer = manager.players[manager.currentPlayer];
                    if (currentPlayer.type == 1 && currentPlayer.getPiecesInState2().size() == 0) {
                        try {
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        currentPlayer.endTurn(); //nothing to move with this roll
                    }
                }
            }
        }

        // select piece to move
        for (int i = 0; i < gameManager.players.length; i++) {
            Player player = gameManager.players[i];
            // Status 1 marks the seat whose turn it is, as set by setCurrentPlayer, so only the
            // active human's pieces receive the tap.
            if (player.status == 1 && player.type == 1) {
                for (int j = 0; j < 4; j++) {
                    // Pieces get the event in order; the first one that reports selected is
                    // handled, and the break below stops this player's scan.
                    player.pieces.get(j).onTouch(event);
                    if (player.pieces.get(j).selected) {
                        // An open popup is hidden first, and the 500 ms pause blocks this thread
                        // before the move starts.
                        if (((GameActivity) player.context).view.popupVisible) {
                            ((GameActivity) player.context).view.hidePopup();
                            try {
                                sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        GameManager turnManager = player.game;
                        // A move starts only after a roll (turnPhase 3); the step count is the
                        // manager's copy of the roll, so rolling a 4 advances the piece 4 steps.
                        if (turnManager.turnPhase == 3) {
                            Player current = turnManager.players[turnManager.currentPlayer];
                            int steps = turnManager.diceValue;
                            // Status 2 takes the player out of the status-1 check above, so later
                            // taps select nothing while it stays 2.
                            current.status = 2;
                            if (current.type == 1) {
                                // pendingIndex is 1-based. Any other value starts no move.
                                if (current.pendingIndex == 1) {
                                    current.pieces.get(0).advance(steps);
                                } else if (current.pendingIndex == 2) {
                                    current.pieces.get(1).advance(steps);
                                } else if (current.pendingIndex == 3) {
                                    current.pieces.get(2).advance(steps);
                                } else if (current.pendingIndex == 4) {
                                    current.pieces.get(3).advance(steps);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    public final void drawFrame(CanvasDrawer cv) {
        float currentX, currentY;
        // Draw the board image by using the copy of the image
        GameManager gameManager = this.gameManager;

        // On the first frame only, the board image is copied into a mutable ARGB_8888 bitmap whose
        // size is kept in the snapshot fields.
        if (!gameManager.snapshotReady) {
            gameManager.snapshotWidth = ((GameActivity)gameManager.context).view.boardImage.getWidth();
            gameManager.snapshotHeight = ((GameActivity)gameManager.context).view.boardImage.getHeight();
            gameManager.snapshot = ((GameActivity)gameManager.context).view.boardImage.copy(Bitmap.Config.ARGB_8888, true);
            gameManager.snapshotReady = true;
        }
        //recopy the board while a piece is animating
        try {
            // isBoardAnimating is true while a MoveAnimator runs, since it sets its owner's
            // finished flag; the old snapshot is recycled and replaced by a new copy of the board.
            if (gameManager.isBoardAnimating()) {
                gameManager.snapshot.recycle();
                gameManager.snapshot = ((GameActivity)gameManager.context).view.boardImage.copy(Bitmap.Config.ARGB_8888, true);
            }
        } catch (Exception e) {
            // If recycling or copying throws, a new copy is taken once more, without recycling,
            // when the animation is still on.
            e.printStackTrace();
            if (gameManager.isBoardAnimating()) {
                gameManager.snapshot = ((GameActivity)gameManager.context).view.boardImage.copy(Bitmap.Config.ARGB_8888, true);
            }
        }

        // Empty seats (type 3) are skipped; each other seat's four pieces are drawn at drawX and
        // drawY, which are design coordinates scaled here.
        for (int k = 0; k < gameManager.players.length; k++) {
            for (int i = 0; i < 4; i++) {
                if (gameManager.players[k].type != 3) {
                    Plane piece = gameManager.players[k].pieces.get(i);
                    piece.setState(piece.state);
                    Bitmap b = piece.image;

                    currentX = (float) piece.drawX;
                    currentY = (float) piece.drawY;

                    ((GameActivity)gameManager.context).view.bitmap = BitmapLoader.drawOver(
                            gameManager.snapshot, b, ScaleUtil.scaleX((int) currentX), ScaleUtil.scaleY((int) currentY));
                }
            }
        }

        for (int i = 0; i < 4; i++) {
            // The current player's airplane is drawn on top of all the others
            if (gameManager.players[gameManager.currentPlayer].type != 3) {
                Plane piece = gameManager.players[gameManager.currentPlayer].pieces.get(i);
                piece.setState(piece.state);
                Bitmap b = piece.image;

                currentX = (float) piece.drawX;
                currentY = (float) piece.drawY;

                ((GameActivity)gameManager.context).view.bitmap = BitmapLoader.drawOver(
                        gameManager.snapshot, b, ScaleUtil.scaleX((int) currentX), ScaleUtil.scaleY((int) currentY));
            }
        }

        // view.bitmap holds the result of the last drawOver call and is drawn through the view's
        // matrix.
        cv.canvas.drawBitmap(((GameActivity)gameManager.context).view.bitmap,
                ((GameActivity)gameManager.context).view.matrix, null);

        /* Draw the player icon, dice, sound button ... etc */
        StatusPanel statusPanel = gameManager.statusPanel;

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.BLACK);

        // Status bar items use fixed design positions; the toggle icon sits at (380, 625), the
        // same point StatusPanel scales for the sound tap area.
        cv.drawBitmap(statusPanel.barBackground, 0, 604, p);
        cv.drawBitmap(statusPanel.currentIcon, 15, 625, p);
        cv.drawBitmap(statusPanel.toggleIcon, 380, 625, p);

        DiceButton diceButton = statusPanel.diceButton;

        p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.BLACK);

        // State 2, set by rollDice, shows the rolled face at the dice button's origin (190, 615);
        // state 1 plays the sprite animation instead.
        if (diceButton.state == 2) {
            cv.drawBitmap(diceButton.diceFace, 190, 615, p);
        } else if (diceButton.state == 1) {
            diceButton.spriteAnimation.draw(cv, p);
        }

        /* Draw the players */
        for (int j = 0; j < gameManager.players.length; j++) {
            if (gameManager.players[j].type != 3) {
                gameManager.players[j].draw(cv);
            }
        }

        /* Display result overlay */
        ResultOverlay resultOverlay = gameManager.resultOverlay;
        // run sets resultState when a seat has all four pieces in state 3; both images share the
        // spot (60, 330).
        if (resultOverlay.resultState != 0) {
            if (resultOverlay.resultState == 1) {
                cv.drawBitmap(resultOverlay.winBitmap, 60, 330, null);
            } else if (resultOverlay.resultState == 2) {
                cv.drawBitmap(resultOverlay.loseBitmap, 60, 330, null);
            }
        }
    }

    public final void stopRunning() {
        running = false;
    }

    @Override
    public final void run() {
        // Each pass ends with a 100 ms sleep, so the turn, movement and win checks run at most
        // about ten times a second.
        while (running) {
            GameManager gameManager = this.gameManager;

            // check current turn
            for (int i = 0; i < gameManager.players.length; i++) {
                // Only the first matching seat acts per pass: status 3 moves the turn to the next
                // seat modulo 4, so seat 3 passes to seat 0, and status 4 repeats setCurrentPlayer
                // on the same seat, resetting turnPhase to 2 and the dice to state 1. Since
                // setCurrentPlayer gives an empty seat status 3, each empty seat is passed over on
                // the following pass.
                if (gameManager.players[i].status == 3) {
                    gameManager.setCurrentPlayer((gameManager.currentPlayer + 1) % 4);
                    break;
                } else if (gameManager.players[i].status == 4) {
                    gameManager.setCurrentPlayer(gameManager.currentPlayer); //maintain current player
                    break;
                }
            }

            // update the plane movement
            for (int i = 0; i < gameManager.players.length; i++) {
                // Every piece of every seat, empty seats included, gets one move call per pass.
                Player player = gameManager.players[i];
                for (int j = 0; j < 4; j++) {
                    Plane piece = player.pieces.get(j);
                    piece.move();
                }
            }

            StatusPanel statusPanel = gameManager.statusPanel;
            // Seat index 0 to 3 maps to icon 1 to 4; on an empty seat the previous icon stays.
            if (statusPanel.gameManager.players[statusPanel.gameManager.currentPlayer].type != 3) {
                if (statusPanel.gameManager.currentPlayer == 0) {
                    statusPanel.selectPlayerIcon(1);
                } else if (statusPanel.gameManager.currentPlayer == 1) {
                    statusPanel.selectPlayerIcon(2);
                } else if (statusPanel.gameManager.currentPlayer == 2) {
                    statusPanel.selectPlayerIcon(3);
                } else if (statusPanel.gameManager.currentPlayer == 3) {
                    statusPanel.selectPlayerIcon(4);
                }
            }

            // check winning condition
            DiceButton diceButton = statusPanel.diceButton;
            // Reset on every pass; the first seat with all four pieces in state 3 becomes the
            // winner.
            gameManager.finishedPlayer = -1;
            for (int i = 0; i < gameManager.players.length; i++) {
                Player player = gameManager.players[i];
                if (player.getPiecesInState3().size() == 4) {
                    gameManager.finishedPlayer = i;
                    break;
                }
            }

            // turnPhase 4 stops further rolls, since rollDice only rolls in phase 2. A human win
            // adds to the win count and shows the win image; a computer win adds to the computer
            // count and shows the lose image.
            if (gameManager.finishedPlayer != -1) {
                gameManager.turnPhase = 4;
                GameSettings dm = GameSettings.getInstance().init(gameManager.context);
                if (gameManager.players[gameManager.finishedPlayer].type == 1) {
                    dm.setPlayWin(dm.getPlayWin() + 1);
                    gameManager.resultOverlay.resultState = 1;
                    gameManager.sounds.playSound(SoundEffects.winCheer);
                    AppHelper.trackEvent(gameManager.context, "110", "playerwin");
                } else if (gameManager.players[gameManager.finishedPlayer].type == 2) {
                    dm.setAiWin(dm.getAiWin() + 1);
                    gameManager.resultOverlay.resultState = 2;
                    gameManager.sounds.playSound(SoundEffects.lose);
                    AppHelper.trackEvent(gameManager.context, "110", "aiwin");
                }

                // The 2-second sleep lets the render thread keep drawing the result image before
                // the screen closes.
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The game count rises once per finished game, after the pause. Then the render,
                // data and AI loops are stopped and the activity finishes.
                dm.setGameCount(dm.getGameCount() + 1);

                ((GameActivity)gameManager.context).view.drawThread.running = false;
                ((GameActivity)gameManager.context).view.dataThread.running = false;
                ((GameActivity)gameManager.context).view.updateThread.setRunning(false);

                ((GameActivity)gameManager.context).finish(); //end current game screen
            }

            try {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
