package com.evrinor.demo.camera.detector;

/**
 * Callbacks made by HeartRateDetector while it processes preview frames.
 */
public interface HeartRateListener {
	/**
	 * 测量开始
	 */
	public void onStart();

	/**
	 * 脉搏
	 */
	public void onBeat();

	/**
	 * 测量的心率
	 * @param hr  心率
	 */
	public void onHeartRate(int hr);

	/**
	 * 测量时间:elapsed=已度过的测量时间(毫秒)
	 */
	public void onElapsed(long elapsed);
}
