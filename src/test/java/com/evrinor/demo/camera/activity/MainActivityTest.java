/*
 * Drives MainActivity through Robolectric's lifecycle to check the clock, the wake lock, the start
 * button, rate display, saving and the way into the history. Each test begins on a freshly set-up
 * activity; most then call Host.createSurfaces before pressing start, so the camera and trace have
 * their surfaces. Frames go in through the camera's own preview callback, the same path a device
 * would use. Private state such as the detector, the trace's running flag and its label is read by
 * reflection.
 */
package com.evrinor.demo.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.evrinor.demo.camera.Host;
import com.evrinor.demo.camera.R;
import com.evrinor.demo.camera.detector.HeartRateDetector;
import com.evrinor.demo.camera.model.HeartRateRecord;
import com.evrinor.demo.camera.storage.RecordDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private View startButton;

	@Before
	public void startMainScreen() {
		// setup runs create, start and resume, so every test begins on a resumed main screen.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		startButton = activity.findViewById(R.id.Begins);
	}

	@After
	public void stopTrace() {
		// Stops the trace's drawing loop so it does not keep running after the test.
		activity.ecgView.setRunning(false);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void frames(int... ys) {
		for (int y : ys) {
			// The camera is looked up again for each frame because the collector opens a new one
			// whenever its surface is created again. invokePreviewCallback hands the frame to
			// whatever callback that camera holds.
			shadowOf(Host.camera(activity)).invokePreviewCallback(Host.redFrame(y));
		}
	}

	/**
	 * Red rising over three frames, then holding: one beat, within the first second.
	 */
	private void beat() {
		// The first frame, 100, sets the level that the next three rises are measured from.
		frames(100, 102, 104, 106, 105);
	}

	private ShadowSoundPool sounds() {
		return shadowOf(activity.soundPool);
	}

	@Test
	public void mainScreenShowsDateTimeAndHistoryCount() {
		String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
		assertEquals(today, text(R.id.CurrentDate));
		assertEquals("历史记录(0)", text(R.id.HistoryButton));
		assertEquals("fonts/dsdig.ttf",
				shadowOf(activity.heartRateText.getTypeface()).getFontDescription().getFamilyName());

		((TextView) activity.findViewById(R.id.CurrentTime)).setText("");
		shadowOf(activity.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// The expected form is two-digit hours, minutes and seconds, then a space, then one word
		// with no spaces.
		assertTrue(text(R.id.CurrentTime).matches("\\d\\d:\\d\\d:\\d\\d \\S+"));

		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		Host.createSurfaces(activity);
		controller.pause();
		assertFalse(wakeLock.isHeld());
		// Pausing takes the clock ticker off the handler, and resuming posts it again.
		assertFalse(activity.handler.hasCallbacks(activity.clockTicker));
		controller.resume();
		assertTrue(wakeLock.isHeld());
		assertTrue(activity.handler.hasCallbacks(activity.clockTicker));
	}

	@Test
	public void startButtonStartsAndStopsMeasuring() {
		Host.createSurfaces(activity);
		Camera camera = Host.camera(activity);
		HeartRateDetector detector = ReflectionHelpers.getField(activity, "monitor");

		Host.press(startButton);
		// The one press plays both click sounds.
		assertTrue(sounds().wasResourcePlayed(R.raw.click_down));
		assertTrue(sounds().wasResourcePlayed(R.raw.click_up));
		assertEquals(R.drawable.bnt_b, shadowOf(startButton.getBackground()).getCreatedFromResId());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		// The detector is read from the activity's private field "monitor".
		assertTrue(detector.running);
		assertTrue(shadowOf(camera).isPreviewing());
		assertTrue((Boolean) ReflectionHelpers.getField(activity.ecgView, "running"));

		// A second press undoes each change: the button image, the torch, the detector and the
		// trace.
		Host.press(startButton);
		assertEquals(R.drawable.bnt_a, shadowOf(startButton.getBackground()).getCreatedFromResId());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertFalse(detector.running);
		assertFalse((Boolean) ReflectionHelpers.getField(activity.ecgView, "running"));
	}

	@Test
	public void redFramesGiveARateAndOthersTheWarning() throws Exception {
		Host.createSurfaces(activity);
		Host.press(startButton);
		// Clears the clicks from pressing start, so only sounds caused by frames are checked
		// below.
		sounds().clearPlayed();

		beat();
		// With under three whole seconds gone, the detector reports 77, as HeartRateDetectorTest
		// shows.
		assertEquals("77", text(R.id.HeartRate));
		assertTrue(sounds().wasResourcePlayed(R.raw.heartbeat));
		assertEquals(View.GONE, activity.warningLayout.getVisibility());
		assertNull(ReflectionHelpers.getField(activity.ecgView, "label"));

		// Six hundred milliseconds later, one more frame sets the trace's label, which the first
		// beat left empty.
		Thread.sleep(600);
		frames(107);
		assertNotNull(ReflectionHelpers.getField(activity.ecgView, "label"));

		// With V and U both at 128 the frame carries no colour, so it is not red. The rate drops
		// to 0, the warning shows with the alarm, and the label is cleared.
		shadowOf(Host.camera(activity)).invokePreviewCallback(Host.frame(100, 128, 128));
		assertEquals("0", text(R.id.HeartRate));
		assertEquals(View.VISIBLE, activity.warningLayout.getVisibility());
		assertTrue(sounds().wasResourcePlayed(R.raw.alarm));
		assertNull(ReflectionHelpers.getField(activity.ecgView, "label"));
	}

	@Test
	public void stoppingWithARateSavesIt() {
		Host.createSurfaces(activity);
		RecordDatabase store = new RecordDatabase(activity);

		// Starting and stopping with no beat in between saves nothing and shows no toast.
		Host.press(startButton);
		Host.press(startButton);
		assertEquals(0, store.countRecords());
		assertNull(ShadowToast.getLatestToast());

		Host.press(startButton);
		beat();
		// Stopping after a beat saves the rate of 77, shows the save toast and raises the history
		// count to 1.
		Host.press(startButton);
		assertEquals(1, store.countRecords());
		assertEquals(77, ((HeartRateRecord) store.queryRecords(0, 1).get(0)).getHeartRate());
		assertEquals(activity.getString(R.string.save_result), ShadowToast.getTextOfLatestToast());
		assertEquals("历史记录(1)", text(R.id.HistoryButton));

		Host.press(startButton);
		beat();
		// Pausing while measuring also saves, which gives the second record.
		controller.pause();
		assertEquals(2, store.countRecords());
	}

	@Test
	public void historyButtonOpensTheHistory() {
		Host.createSurfaces(activity);
		Host.press(startButton);
		beat();
		Host.press(startButton);

		activity.findViewById(R.id.HistoryButton).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Robolectric only records the started intent. The test therefore builds RecordActivity
		// from that intent itself to check that it sees the one saved record.
		assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());

		RecordActivity history = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
		assertEquals("共1条记录", ((TextView) history.findViewById(R.id.HeartRateCount)).getText().toString());
	}
}
