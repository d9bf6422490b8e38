/*
 * Starts the main activity under Robolectric on a 480 by 800 dp screen and checks that its content
 * shows the menu first, with a horizontal scroll strip whose grid lists three games.
 */
package com.elnelin.flychess.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.elnelin.flychess.Host;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MainActivityTest {

	@Test
	public void startShowsMenuWithOfferWallStrip() {
		MainActivity activity = Host.startMain().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof MenuView);
		HorizontalScrollView strip = null;
		// Scans every child and keeps the first HorizontalScrollView, so the check doesn't depend
		// on where the strip sits.
		for (int i = 0; i < content.getChildCount(); i++)
			if (strip == null && content.getChildAt(i) instanceof HorizontalScrollView)
				strip = (HorizontalScrollView) content.getChildAt(i);
		assertNotNull(strip);
		// The strip's first child is a ViewGroup whose first child is the grid.
		GridView grid = (GridView) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
		assertEquals(3, grid.getAdapter().getCount());
		System.out.println("MainActivity reached its menu, with " + grid.getAdapter().getCount()
				+ " games in the offer-wall strip");
	}
}
