/*
 * Runs the trace view on its own drawing thread against the bitmap that Host.CanvasHolder
 * provides. After one beat it waits for the shape's peak dot to appear in the bitmap's draw log,
 * then checks that every frame began by filling the view's background colour.
 */
package com.evrinor.demo.camera.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;

import com.evrinor.demo.camera.Host;
import com.evrinor.demo.camera.R;
import com.evrinor.demo.camera.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstantECGTest {

	@Test
	public void beatIsDrawnOnTheBackground() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.CanvasHolder trace = Host.createSurfaces(activity);
		InstantECG ecg = (InstantECG) activity.findViewById(R.id.InstantECG);
		// The beat's peak is 6 gains of 8 above the middle, and the 10 px end dot is drawn 5 px up
		// and left of that point, 46 px from the left.
		String peakDot = "Bitmap (10 x 10) at (41," + (ecg.getHeight() / 2 - 6 * 8 - 5) + ")";

		ecg.setRunning(true);
		ecg.onBeat();
		// The wait polls every 20 ms and gives up after 250 tries, about five seconds, since the
		// drawing runs on another thread.
		for (int i = 0; i < 250 && !shadowOf(trace.bitmap).getDescription().contains(peakDot); i++) {
			Thread.sleep(20);
		}
		ecg.setRunning(false);
		assertTrue(shadowOf(trace.bitmap).getDescription().contains(peakDot));
		int background = ((ColorDrawable) ecg.getBackground()).getColor();
		// The canvases are copied to an array before looping, so the loop does not walk the live
		// synchronized list.
		for (Canvas canvas : trace.canvases.toArray(new Canvas[0])) {
			// The first rect drawn on each canvas is the background fill that clears the previous
			// frame.
			assertEquals(background, shadowOf(canvas).getDrawnRect(0).paint.getColor());
		}
	}
}
