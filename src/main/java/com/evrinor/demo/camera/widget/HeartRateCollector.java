/*
 * Surface view that owns a TorchCamera and drives it from the surface lifecycle. surfaceCreated
 * attaches the detector given to setListener as the preview callback and binds the display.
 * surfaceChanged fixes a 320x240 preview at 10 frames per second and registers the error handler.
 * surfaceDestroyed releases the camera and drops the controller. setListener must be called before
 * the surface is created, or frames never reach the detector. The constructors already open a
 * camera, so one is held before any surface exists.
 */
package com.evrinor.demo.camera.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.evrinor.demo.camera.detector.HeartRateDetector;
import com.evrinor.demo.camera.preview.TorchCamera;

import java.util.List;

public class HeartRateCollector extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private HeartRateDetector listener;
	private TorchCamera cameraController;
	
	public HeartRateCollector(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCamera();
	}
	
	public HeartRateCollector(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initCamera();
	}

	/**
	 * Picks the supported size whose height is closest to h among those within 0.05 of the w/h
	 * ratio, and falls back to the closest height among all sizes. E.g. w=800, h=480 (ratio 1.667)
	 * with 800x480 and 640x480 offered: only 800x480 fits. Its width of 512 or more then has the
	 * Size object itself overwritten to 480x320.
	 */
	private static final Camera.Size getOptimalPreviewSize(final List<Camera.Size> sizes,
			final int w, final int h) {
		System.out.println("comegetOptimalPreviewSize");
		final double ASPECT_TOLERANCE = 0.05;
		final double targetRatio = (double) w / h;
		if (sizes == null) {
			return null;
		}

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		final int targetHeight = h;

		// Try to find an size match aspect_ratio and size
		for (final Camera.Size size : sizes) {
			final double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect_ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (final Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		if (optimalSize.width >= 512) {
			optimalSize.width = 480;
			optimalSize.height = 320;
		}

		return optimalSize;
	}

	/**
	 * The TorchCamera opened here is held until surfaceDestroyed releases it. surfaceCreated opens
	 * another only if that left the field null.
	 */
	private void initCamera() {
		System.out.println("come111");
		// Register to listen the change of surface
		this.holder = getHolder();
		this.holder.addCallback(this);

		// Deprecated setting, but required on Android versions prior to 3.0
		this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		this.cameraController = new TorchCamera(getContext());
	}

	public final void startPreview() {
		
		this.cameraController.startPreview();
	}

	public final void setListener(final HeartRateDetector listener) {
		this.listener = listener;
	}

	public final void stopPreview() {
		// The camera is already released once its server died.
		if (null != this.cameraController) {
			this.cameraController.stopPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		System.out.println("comesurfaceChanged");

		// Get camera rendering parameters
		final Camera.Parameters parameters = this.cameraController.getParameters();
				
		// Get all supported preview dimension sizes
		final List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		final List<Camera.Size> picsizes = parameters.getSupportedPictureSizes();
		
		for(Camera.Size s:picsizes){
			System.out.println("size widtih "+s.width+"|heigh "+s.height);
		}
		// Choose optimal preview size; it is only logged
		final Camera.Size optimalSize = getOptimalPreviewSize(sizes, width, height);

		System.out.println("optimalSize.width, optimizeHeigh"
				+ optimalSize.width + ","
				+ (height < 800 ? (optimalSize.height - (800 - height))
						: optimalSize.height));

		// The preview size and rate are fixed whatever size was chosen above.
		parameters.setPreviewSize(320, 240);
		parameters.setPreviewFrameRate(10);

		final WindowManager manager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		final Display display = manager.getDefaultDisplay();
		System.out.println("display.getWidth(),display.getHeight():"+display.getWidth()+","+display.getHeight()+"|w, h"+width+","+height);
		
		this.cameraController.setParameters(parameters);
		
		// The handler is registered again on every surface change. On a server-died error it calls
		// surfaceDestroyed on this view.
		this.cameraController.setErrorCallback(new CameraErrorHandler(this));
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The field is non-null on the first creation, since the constructor opened a camera, and
		// null after surfaceDestroyed.
		if (null == this.cameraController) {
			this.cameraController = new TorchCamera(getContext());
		}

		if (null != this.listener) {
			this.cameraController.setPreviewCallback(this.listener);
		}
		this.cameraController.setPreviewDisplay(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("Collecotr surfaceDestroyed");
		
		// The controller is null here when the camera server died first.
		if (null != this.cameraController) {
			this.cameraController.release();
		}
		// Calls to startPreview from here until surfaceCreated throw.
		this.cameraController = null;
	}
}
