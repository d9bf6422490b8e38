/*
 * Tracks per-plane route state, and reset clears its list, marks it inactive and sets rollsLeft to
 * 4.
 */
package com.elnelin.flychess.game;

import java.util.ArrayList;
import java.util.List;

final class Route{
	final Plane owner;
	List pieces;
	int rollsLeft;boolean active;
	Route(Plane owner){
		this.owner = owner;
		pieces = new ArrayList();
	}
	public final void reset(){
		active = false;
		pieces.clear();
		rollsLeft = 4;
	}
}
