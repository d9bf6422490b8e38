/*
 * Holds one seat's state: four planes made in the constructor, a turn status and an AiStrategy
 * tied to the shared GameManager. Callers read the plane lists by state or check for active
 * routes. endTurn records whether the last roll was a 6.
 */
package com.elnelin.flychess.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import com.elnelin.graphics.CanvasDrawer;
import com.elnelin.graphics.PandaLog;

import java.util.ArrayList;
import java.util.List;

public final class Player{

	GameManager game;
	Context context;
	int status,//0处于开局等待状态 3在前进点数为非6结束  4在前进点数为6结束
			index, 
			color;
	public int type;
	public boolean finished;
	/**
	 * Filled with exactly four planes, numbered 1–4, only by the full constructor. The no-argument
	 * constructor leaves it empty.
	 */
	List<Plane> pieces = new ArrayList<Plane>();
	int pendingIndex;
	AiStrategy controller;
	
	public Player(){
	}
	
	/**
	 * color is the seat's colour 1 to 4 and index its place 0 to 3; type is 1 for a human, 2 for a
	 * computer and 3 for an empty seat. Each of the four planes receives numbers 1–4 and the color.
	 */
	public Player(Context context,int color,int type, GameManager game, int index){
		this.context = context;
		this.game = game;
		this.color = color;
		this.type = type;
		this.index = index;
		this.status = 0;
		for(int i=0;i<4;i++){
			Plane piece = new Plane(context,i+1,color,this);
			pieces.add(piece);
		}
		controller = new AiStrategy(game, this);
	}
	/**
	 * Reads exactly four planes, so it needs a Player built with the full constructor.
	 */
	public final void draw(CanvasDrawer canvas){
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		for (int i=0;i<4;i++){
			Plane piece = this.pieces.get(i);
			piece.draw(canvas);
		}
	}
	/**
	 * Filters the planes on Plane.state, and the two methods below do the same for states 2 and 1.
	 * Each returns a new list, which is empty when no plane matches.
	 */
	public final List getPiecesInState3(){
		List list = new ArrayList();
		for (int i=0;i<this.pieces.size();i++){
			Plane piece = this.pieces.get(i);
			if (piece.state == 3) list.add(piece);
		}
		return list;
	}
	public final List getPiecesInState2(){
		List list = new ArrayList();
		for (int i=0;i<this.pieces.size();i++){
			Plane piece = this.pieces.get(i);
			if (piece.state == 2){
			list.add(piece);}
		}
		return list;
	}
	public final List getPiecesInState1(){
		List list = new ArrayList();
		for (int i=0;i<this.pieces.size();i++){
			Plane piece = this.pieces.get(i);
			if (piece.state == 1){
			list.add(piece);}
		}
		return list;
	}
	/**
	 * Stops at the first plane whose route is active. With no planes, it returns false.
	 */
	public final boolean hasActivePiece(){
		boolean active= false;
		for(int i=0;i<pieces.size();i++){
			if(pieces.get(i).route.active){
				active= true;
				break;
			}
		}
		return active;
	}

	public final void endTurn(){
		PandaLog.log("OnNextPlayer","setPlayerEnd，index="+this.index+",status="+this.status);
		// The status comes from the shared game's dice value: a roll of 6 gives 4, and any other
		// value gives 3.
		if(game.diceValue != 6){
			this.status = 3;
		}else{
			this.status = 4;
		}
		
	}
}
