/*
 * Turns the torch on, starts the HeartRateDetector held as the preview callback, and then starts
 * the preview. Stopping turns the torch off and clears the detector's running flag, but it leaves
 * the camera preview running. setPreviewCallback must first receive a HeartRateDetector.
 */
package com.evrinor.demo.camera.preview;

import android.content.Context;
import android.hardware.Camera;

import com.evrinor.demo.camera.detector.HeartRateDetector;

public final class TorchCamera extends CameraController {
	public TorchCamera(final Context context) {
		super(context);
	}

	@Override
	public final void startPreview() {
		// Turn on the flash light
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		
		final HeartRateDetector detector = (HeartRateDetector) super.target;
		detector.start();
		
		super.startPreview();
	}
	
	@Override
	public final void stopPreview() {
		// Turn off the flash light
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		
		final HeartRateDetector detector = (HeartRateDetector) super.target;
		detector.running = false;
	}
}
