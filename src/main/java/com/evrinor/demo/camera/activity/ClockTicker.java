/*
 * Self-reposting clock tick that refreshes MainActivity's date and time, then schedules itself
 * again one second later on the activity's handler, until onPause removes it.
 */
package com.evrinor.demo.camera.activity;

final class ClockTicker implements Runnable {
	private MainActivity activity;

	ClockTicker(MainActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void run() {
		activity.updateDateTime();
		activity.handler.postDelayed(activity.clockTicker, 1000);
	}

}
