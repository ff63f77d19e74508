/*
 * Feeds HeartRateDetector frames directly through onPreviewFrame and records each listener call as
 * a string, so a test can compare the exact sequence. A Robolectric camera set to 320x240 is
 * passed along with each frame. The setup starts the detector, sets a baseline with one frame of
 * 100, then drops whatever that frame caused. Rates depend on real time passing between frames,
 * which is why some tests sleep.
 */
package com.evrinor.demo.camera.detector;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import com.evrinor.demo.camera.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeartRateDetectorTest {
	private final List<String> calls = new ArrayList<String>();
	private HeartRateDetector detector;
	private Camera camera;

	@Before
	public void startDetector() {
		camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// This size matches the buffers that Host.frame builds.
		parameters.setPreviewSize(320, 240);
		camera.setParameters(parameters);
		detector = new HeartRateDetector();
		detector.setListener(new HeartRateListener() {
			public void onStart() {
				calls.add("start");
			}

			public void onBeat() {
				calls.add("beat");
			}

			public void onHeartRate(int hr) {
				calls.add("rate " + hr);
			}

			public void onElapsed(long elapsed) {
			}
		});
		detector.start();
		frames(100);
		calls.clear();
	}

	/**
	 * Red frames whose red rises with y, about 1% a step of 2.
	 */
	private void frames(int... ys) {
		for (int y : ys) {
			detector.onPreviewFrame(Host.redFrame(y), camera);
		}
	}

	@Test
	public void beatNeedsThreeRisingFramesThenAStableOne() {
		frames(102, 104, 103);
		assertEquals(Arrays.asList("beat", "beat", "beat"), calls);

		frames(105, 107, 109, 108);
		// Under three whole seconds only a rate of 110 or more is reported, and as 77.
		assertEquals("rate 77", calls.get(calls.size() - 1));
	}

	@Test
	public void changeOfFivePercentOrAFrameNotRedRestarts() {
		frames(102, 120);
		// Going from 102 to 120 is nine steps of about 1%, well past five. After the beat for 102,
		// the detector therefore reports 0 and starts again.
		assertEquals(Arrays.asList("beat", "rate 0", "start"), calls);

		calls.clear();
		// A grey frame, with no red, restarts the detector in the same way.
		detector.onPreviewFrame(Host.frame(100, 128, 128), camera);
		assertEquals(Arrays.asList("rate 0", "start"), calls);
	}

	@Test
	public void rateCountsWholeSecondsFromThreeOn() throws Exception {
		Thread.sleep(1000);
		frames(102, 104, 106, 105);
		assertEquals(Arrays.asList("beat", "beat", "beat", "beat"), calls);

		Thread.sleep(2000);
		frames(107, 109, 111, 110);
		// Two beats over three whole seconds.
		assertEquals("rate 40", calls.get(calls.size() - 1));
	}
}
