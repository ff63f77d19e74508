/*
 * Touch handler for the start button. A press plays the click-down sound, and a release flips
 * measuring, plays click-up and calls toggleMeasurement, which acts on the new value.
 */
package com.evrinor.demo.camera.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.evrinor.demo.camera.R;

final class MeasureTouchListener implements OnTouchListener {

	private MainActivity activity;

	MeasureTouchListener(MainActivity activity) {

		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.soundPool.play(activity.soundIdMap.get(R.raw.click_down),
					activity.getMaxVolume(), activity.getMaxVolume(), 1, 0,
					1.0f);
			break;

		case MotionEvent.ACTION_UP:
			activity.measuring = !activity.measuring;
			activity.soundPool.play(activity.soundIdMap.get(R.raw.click_up),
					activity.getMaxVolume(), activity.getMaxVolume(), 1, 0,
					1.0f);
			activity.toggleMeasurement();
			System.out.println("click_up");

			break;

		}
		// Consuming every event means the button never runs its own click handling.
		return true;
	}

}
