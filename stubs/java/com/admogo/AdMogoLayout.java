// Stand-in for the AdMogo banner SDK's banner view, which no registry serves: a plain strip
// that marks where the banner sits and fetches no ads.
package com.admogo;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class AdMogoLayout extends TextView {
	public final String key;

	public AdMogoLayout(Activity activity, String key) {
		super(activity);
		this.key = key;
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}
}
