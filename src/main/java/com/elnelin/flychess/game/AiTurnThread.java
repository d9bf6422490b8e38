/*
 * Background loop that plays the turns of computer players. About every 100 ms it scans the
 * players array, looking for players of type 2 whose status is 1. For each one it rolls, and ends
 * the turn when the take-off rule leaves nothing to move; otherwise it picks a plane and advances
 * it. The pick goes in priority order: take off a state-1 plane, reach trackIndex 56 exactly,
 * capture via AiStrategy, land on a square of its own colour, else a random plane.
 * setRunning(false) stops the loop after the current pass.
 */
package com.elnelin.flychess.game;

import java.util.ArrayList;
import java.util.List;

import com.elnelin.graphics.PandaLog;
import com.elnelin.graphics.ScreenMetrics;

public final class AiTurnThread extends Thread {
	GameView gameView;
	/**
	 * Volatile so a setRunning call from another thread is seen at the loop's next check.
	 */
	volatile boolean running;
	int sleepInterval;

	public AiTurnThread(GameView gameView) {
		this.sleepInterval = 100;
		this.gameView = gameView;
		this.running = true;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	public final void run() {
		// Read once, so the loop keeps acting on this array even if the game manager later
		// replaces it.
		Player players[] = gameView.dataThread.gameManager.players;
		while (running) {
			long sleepInterval = this.sleepInterval;
			try{
				Thread.sleep(sleepInterval);
			}catch(Exception e){
				e.printStackTrace();
			}
			try {
				for (int i = 0; i < players.length; i++) {
					// Only players with type 2 are driven here. Status 1 triggers a roll,
					// and status is set to 2 before a plane moves.
					if (players[i].type == 2) {
						AiStrategy ai = players[i].controller;
						if (players[i].status == 1) {
							Thread.sleep(600L);
							int num = gameView.dataThread.gameManager
									.rollDice();
							// Under take-off rule 2 only a 6 brings a plane out, so with no
							// state-2 plane every other roll ends the turn after a 500 ms pause.
							// Other rule values end no turn here.
							if (gameView.dataThread.gameManager.takeOffRule == 1) {
								// Take-off rule 1: with no plane in state 2, any roll but 5 or 6
								// ends the turn. The empty branch means go on to choose a move.
								if (!(num != 6 && num != 5 && players[i].getPiecesInState2().size() == 0)) 
								{
								} else {
									try {
										Thread.sleep(500L);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									players[i].endTurn();
									continue;
								}
							} else if (gameView.dataThread.gameManager.takeOffRule == 2
									&& num != 6
									&& players[i].getPiecesInState2().size() == 0) {
								try {
									Thread.sleep(500L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								players[i].endTurn();
								continue;
							}
							int planeNumber;
							// Choosing and moving happen only when ScreenMetrics.enabled is true.
							if (ScreenMetrics.enabled) {
								List state1, state2, state3;
								int _state1, _state2, _state3;
								state3 = ai.player.getPiecesInState3();
								state1 = ai.player.getPiecesInState1();
								state2 = ai.player.getPiecesInState2();
								_state3 = state3.size();
								_state1 = state1.size();
								_state2 = state2.size();
								// 如果自己有飞机没飞出来，那么就先考虑飞出来
								// 然后要是有飞机在2区的话，在考虑优先攻击别人的飞机
								if ((_state1 != 0)) {
									// Level.Easy。。。。。。。简单的话就是直接点数是5或者是6的，就出飞机
									if (ai.game.takeOffRule == 1) {
										// Rule 1 takes off on 5 or 6, picking the first state-1
										// plane in list order; any other roll leaves -1 so later
										// steps choose among state-2 planes.
										if (ai.game.diceValue == 5
												|| ai.game.diceValue == 6) {
											planeNumber = ((Plane) ai.player
													.getPiecesInState1().get(0)).number;
										} else {
											System.out
													.println("最最优先让飞机都先飞出来。。。。。。。。。。");
											planeNumber = -1;
										}
									}
									// Level.Hard。。。。。。困难就是直接点数是6的，就出飞机
									else if (ai.game.takeOffRule == 2) {
										if (ai.game.diceValue == 6) {
											planeNumber = ((Plane) ai.player
													.getPiecesInState1().get(0)).number;
										} else {
											System.out
													.println("最最优先让飞机都先飞出来。。。。。。。。。。");
											planeNumber = -1;
										}
									} else {
										// With a take-off rule other than 1 or 2, no state-1 plane
										// is taken off.
										System.out
												.println("最最优先让飞机都先飞出来。。。。。。。。。。");
										planeNumber = -1;
									}
								} else {
									planeNumber = -1;
								}
								// Exact-finish step: only planes at trackIndex 50 or more count,
								// and one at 52 rolling 4 reaches 56 and is chosen. Non-matching
								// planes reset the value to -1, so it ends as the first match or
								// -1.
								if (planeNumber == -1) {
									for (int i1 = 0; i1 < _state2; i1++) {
										Plane _plane = ((Plane) state2.get(i1));
										if (_plane.trackIndex >= 50) {
											if (_plane.trackIndex
													+ ai.game.diceValue == 56) {
												System.out
														.println("最优先考虑能直接飞到终点的飞机。。。。。。。。。。。。");
												planeNumber = _plane.number;
												break;
											} else {
												planeNumber = -1;
											}
										} else {
											planeNumber = -1;
										}
									}
								}
								// Capture step: evaluateMove scores each state-2 plane and
								// indexOfMax picks the plane facing the highest-indexed rival, or
								// -1 when no landing square holds a rival.
								List list = new ArrayList();
								if (planeNumber == -1) {
									for (int j = 0; j < _state2; j++) {
										Plane _plane = (Plane) state2.get(j);
										list.add(ai.evaluateMove(_plane));
									}
									planeNumber = AiStrategy.indexOfMax(list);
									if (planeNumber == -1) {
										// Own-colour step: the switch uses the player's colour,
										// but each square's colour is compared with the plane's
										// player. Player 2 at index 5 rolling 3 checks
										// mainTrack[(5+13+3-1)%52] = mainTrack[20]. The first
										// plane at 50 or below whose square matches is chosen.
										switch (ai.player.color) {
										case 1:
											for (int k = 0; k < _state2; k++) {
												Plane _plane = (Plane) state2
														.get(k);
												if (_plane.trackIndex > 50
														|| Board.mainTrack[(_plane.trackIndex
																+ ai.game.diceValue - 1) % 52].color != _plane.player)
													continue;
												System.out
														.println("优先考虑自己能够飞行的飞机。。。。。。。。。。。");
												System.out
														.println("自己飞机的颜色" + _plane.player);
												planeNumber = _plane.number;
												break;
											}

											break;

										case 2:
											for (int k = 0; k < _state2; k++) {
												Plane _plane = (Plane) state2
														.get(k);
												if (_plane.trackIndex > 50
														|| Board.mainTrack[(_plane.trackIndex
																+ 13
																+ ai.game.diceValue - 1) % 52].color != _plane.player)
													continue;
												System.out
														.println("优先考虑自己能够飞行的飞机。。。。。。。。。。。");
												System.out
														.println("自己飞机的颜色" + _plane.player);
												planeNumber = _plane.number;
												break;
											}

											break;

										case 3:
											for (int k = 0; k < _state2; k++) {
												Plane _plane = (Plane) state2
														.get(k);
												if (_plane.trackIndex > 50
														|| Board.mainTrack[(_plane.trackIndex
																+ 26
																+ ai.game.diceValue - 1) % 52].color != _plane.player)
													continue;
												System.out
														.println("优先考虑自己能够飞行的飞机。。。。。。。。。。。");
												System.out
														.println("自己飞机的颜色" + _plane.player);
												planeNumber = _plane.number;
												break;
											}

											break;

										case 4:
											for (int k = 0; k < _state2; k++) {
												Plane _plane = (Plane) state2
														.get(k);
												if (_plane.trackIndex > 50
														|| Board.mainTrack[(_plane.trackIndex
																+ 39
																+ ai.game.diceValue - 1) % 52].color != _plane.player)
													continue;
												System.out
														.println("优先考虑自己能够飞行的飞机。。。。。。。。。。。");
												System.out
														.println("自己飞机的颜色" + _plane.player);
												planeNumber = _plane.number;
												break;
											}

											break;
										}
										// Last resort: a uniformly random state-2 plane, drawn
										// with the strategy's Random.
										if (planeNumber == -1) {
											System.out
													.println("随机选的一架飞机。。。。。。。。。。。");
											planeNumber = ((Plane) state2.get(ai.random
													.nextInt(_state2))).number;
										}
									}
								}
					
								PandaLog.log("OnNextPlayer", "i=" + i);
								PandaLog.log("OnNextPlayer", "getPlane=" + planeNumber);
	

								Thread.sleep(600L);
								// With no pick the turn ends; with a pick and a non-zero roll the
								// status goes to 2 and the plane advances by the roll. A roll of 0
								// takes neither branch.
								if (planeNumber == -1) {
									players[i].endTurn();
								} else if (num != 0) {
									PandaLog.log("OnNextPlayer",
											"index=" + planeNumber + ",num=" + num);
									// planeNumber is 1-based, so a number of 1 is pieces.get(0).
									players[i].status = 2;
									players[i].pieces.get(planeNumber - 1).advance(num);
								}
							}
							
						}
					}
				}
			}catch(Exception e){
				// An exception anywhere in a pass is printed here, so it does not end run() and
				// the thread keeps polling.
				e.printStackTrace();
			}
		}
	}
}
