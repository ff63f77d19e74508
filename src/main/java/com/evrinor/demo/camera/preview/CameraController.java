/*
 * Holds one camera opened with Camera.open() in the constructor and forwards preview, parameter,
 * callback and flash calls to it, while subclasses override startPreview and stopPreview. The
 * callee given to setPreviewCallback is kept in target for subclasses and must be a
 * Camera.PreviewCallback, since it is cast before registration. release stops the preview, clears
 * the callback and frees the camera.
 */
package com.evrinor.demo.camera.preview;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public abstract class CameraController {
	private Camera camera;
	private Context context;
	protected Object target;

	public CameraController(final Context context) {
		this.context = context;

		this.camera = Camera.open();
	}

	public void startPreview() {
		System.out.println("starPre!!");
		this.camera.startPreview();
	}
	
	public final void setErrorCallback(final Camera.ErrorCallback cb) {
		this.camera.setErrorCallback(cb);
	}

	public final void setParameters(final Camera.Parameters parameters) {
		this.camera.setParameters(parameters);
	}

	public final void setPreviewDisplay(final SurfaceHolder holder) {
		try {
			this.camera.setPreviewDisplay(holder);
		} catch (final IOException exception) {
			// A failed attach goes through the overridable stopPreview, so a subclass's own stop
			// steps also run here.
			this.stopPreview();
		}
	}

	public final void setPreviewCallback(final Object callee) {
		this.target = callee;
		this.camera.setPreviewCallback((Camera.PreviewCallback) this.target);
	}

	public final void setFlashMode(final String flashMode) {
		final Camera.Parameters parameters = this.camera.getParameters();
		parameters.setFlashMode(flashMode);
		this.camera.setParameters(parameters);
	}

	public void stopPreview() {
		System.out.println("come onStopPre");
		this.camera.stopPreview();
	}
	
	public final Camera.Parameters getParameters() {
		return this.camera.getParameters();
	}
	
	public final void release() {
		this.camera.stopPreview();
		this.camera.setPreviewCallback(null);
		this.camera.release();
	}
}
