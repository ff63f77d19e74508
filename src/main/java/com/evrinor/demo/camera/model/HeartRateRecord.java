/*
 * Serializable value holder for one saved measurement: the heart rate, the save time in epoch
 * milliseconds and the measured duration in milliseconds, as filled in by
 * MainActivity.toggleMeasurement.
 */
package com.evrinor.demo.camera.model;

import java.io.Serializable;

public final class HeartRateRecord implements Serializable {

	private int heartRate;
	private long timestamp;
	private long duration;

	public final long getDuration() {
		return duration;
	}

	public final void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final int getHeartRate() {
		return heartRate;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final long getTimestamp() {
		return timestamp;
	}
}
