package com.evrinor.demo.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evrinor.demo.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startMainScreen() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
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
		assertTrue(text(R.id.CurrentTime).matches("\\d\\d:\\d\\d:\\d\\d \\S+"));
	}
}
