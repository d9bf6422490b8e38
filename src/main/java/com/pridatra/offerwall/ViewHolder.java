/*
 * Holds a grid cell's icon and title views; GameListAdapter stores it as the cell's tag so
 * recycled cells reuse those views.
 */
package com.pridatra.offerwall;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	public ImageView icon;
	public TextView title;
	
	final GameListAdapter adapter;
	
	ViewHolder(GameListAdapter adapter) {
		this.adapter = adapter;
	}
}
