/*
 * Turns HeartRateDetector events into screen, sound and state changes on MainActivity. onStart
 * shows the warning, onHeartRate shows the rate and beeps, onElapsed stores the running time, and
 * onBeat hides the warning.
 */
package com.evrinor.demo.camera.activity;

import android.view.View;

import com.evrinor.demo.camera.R;
import com.evrinor.demo.camera.detector.HeartRateListener;
import com.evrinor.demo.camera.preview.TimeFormatter;

final class MainCallback implements HeartRateListener {
	private MainActivity activity;

	MainCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		// The label reset and alarm happen only when the warning isn't already visible, so
		// repeated onStart calls sound the alarm once each time the warning appears.
		if (activity.warningLayout.getVisibility() != View.VISIBLE) {
			activity.ecgView.clearLabel();
			activity.soundPool.play(activity.soundIdMap.get(R.raw.alarm),
					activity.getMaxVolume(), activity.getMaxVolume(), 1, 0,
					1.0f);
		}
		activity.setWarningVisibility(View.VISIBLE);

	}

	@Override
	public final void onHeartRate(int rate) {

		activity.heartRateText.setText(String.valueOf(rate));
		// A zero rate is displayed but plays no beat and leaves the warning up. It is still
		// stored, so stopping measurement at that point saves nothing.
		if (rate != 0) {
			activity.soundPool.play(
					activity.soundIdMap.get(activity.soundResIds[0]),
					activity.getMaxVolume(), activity.getMaxVolume(), 1, 0,
					1.0f);
			activity.ecgView.onBeat();
			activity.warningLayout.setVisibility(View.GONE);
		}

		activity.heartRate = rate;
	}

	@Override
	public final void onElapsed(long ms) {
		System.out.println("millis:" + ms);
		activity.elapsedMillis = ms;
		// The elapsed label updates only after 500 ms; for example, a report of 400 ms leaves it
		// unchanged.
		if (ms > 500) {
			activity.ecgView.setLabel(TimeFormatter.formatTimestamp(activity
					.getResources().getString(R.string.spendtimeformat), ms));
		}
	}

	@Override
	public final void onBeat() {
		activity.setWarningVisibility(View.GONE);
	}

}
