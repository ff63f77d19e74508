/*
 * Steps WaveformRenderer frame by frame and reads, from each returned bitmap's draw log, where the
 * end dot landed and the dot paint's alpha. This checks the shape one beat draws, that a beat
 * arriving mid-shape is ignored, and when the renderer goes idle.
 */
package com.evrinor.demo.camera.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WaveformRendererTest {

	@Test
	public void beatDrawsTheShapeOnceThenGoesIdle() {
		WaveformRenderer renderer = new WaveformRenderer(100, 100, 5, 20, 50);
		Paint dot = ReflectionHelpers.getField(renderer, "dotPaint");
		assertTrue(renderer.isIdle());
		// The end dot's top edge: the shape 50+2g, 50-6g, 50+3g, 50-g, 50 with gain 8, less the
		// radius 5, at x 20 less 5. A second beat in the middle of the shape is not drawn.
		int[] dotTops = { 61, -3, 69, 37, 45, 45 };
		// For example, the first frame puts the dot's top at 50 + 2 × 8 − 5 = 61. The last two
		// frames both sit at 50 − 5 = 45.
		for (int i = 0; i < dotTops.length; i++) {
			int alpha = dot.getAlpha();
			String drawn = shadowOf(renderer.nextFrame(i == 0 || i == 2)).getDescription();
			assertTrue(drawn, drawn.endsWith("Bitmap (10 x 10) at (15," + dotTops[i] + ")"));
			// The renderer is busy for the five frames of the shape and idle on the sixth.
			assertEquals(i < 5, !renderer.isIdle());
			// The dot's alpha switches between 255 and 150 on every frame.
			assertEquals(alpha == 255 ? 150 : 255, dot.getAlpha());
		}
		// Once the renderer is idle, a beat starts the shape again.
		renderer.nextFrame(true);
		assertFalse(renderer.isIdle());
	}
}
