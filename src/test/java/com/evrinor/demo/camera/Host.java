/*
 * Stands in for the parts of Android that the activity tests would otherwise lack, so those tests
 * can drive the measuring screen from start to end. createSurfaces puts a CanvasHolder into the
 * trace view and fires the surface callbacks that both views registered. camera reads the
 * preview's current camera through private fields. frame and redFrame build NV21 buffers for that
 * camera's preview callback, and press sends a touch pair to a button. The helpers keep no state;
 * the only thing a test shares with them is the CanvasHolder that createSurfaces returns.
 */
package com.evrinor.demo.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Plays the parts of Android that Robolectric leaves to the test: the window's surfaces, a
 * canvas to draw the trace on, preview frames and a finger on a button.
 */
public final class Host {

	/**
	 * A surface whose canvas draws on a bitmap, where Robolectric's own holder gives none.
	 */
	public static final class CanvasHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		public final Bitmap bitmap = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
		/**
		 * Every lockCanvas adds its canvas here, so a test can check each frame afterwards. The
		 * list is synchronized because the trace draws on its own thread while the test reads and
		 * copies the list.
		 */
		public final List<Canvas> canvases = Collections.synchronizedList(new ArrayList<Canvas>());

		@Override
		public Canvas lockCanvas() {
			// Each call gets a new canvas on the same bitmap, so each frame draws over the one
			// before it.
			Canvas canvas = new Canvas(bitmap);
			canvases.add(canvas);
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	}

	/**
	 * Calls each callback that the preview and trace views registered, as the window does once
	 * it has made their surfaces; returns the trace's surface.
	 */
	public static CanvasHolder createSurfaces(Activity activity) {
		CanvasHolder trace = new CanvasHolder();
		SurfaceView ecg = (SurfaceView) activity.findViewById(R.id.InstantECG);
		// Replacing the view's private holder field makes the trace's lockCanvas draw on the
		// bitmap. The callbacks are still read from Robolectric's fake holder, where the view
		// registered them.
		ReflectionHelpers.setField(ecg, "holder", trace);
		for (SurfaceView view : new SurfaceView[] {
				(SurfaceView) activity.findViewById(R.id.Preview), ecg }) {
			// The trace's callbacks get the CanvasHolder; the preview's callbacks get the fake
			// holder that the camera will display on.
			SurfaceHolder holder = view == ecg ? trace : shadowOf(view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
			}
		}
		return trace;
	}

	public static Camera camera(Activity activity) {
		Object controller = ReflectionHelpers.getField(activity.findViewById(R.id.Preview),
				"cameraController");
		return ReflectionHelpers.getField(controller, "camera");
	}

	/**
	 * One NV21 preview frame at the 320x240 that HeartRateCollector sets, every pixel alike.
	 */
	public static byte[] frame(int y, int v, int u) {
		// NV21 at 320x240 is 76800 luma bytes followed by 38400 bytes of interleaved chroma,
		// 115200 bytes in all.
		byte[] data = new byte[320 * 240 * 3 / 2];
		Arrays.fill(data, 0, 320 * 240, (byte) y);
		// Chroma starts right after luma, and each pair puts V first, then U, as NV21 orders them.
		for (int i = 320 * 240; i < data.length; i += 2) {
			data[i] = (byte) v;
			data[i + 1] = (byte) u;
		}
		return data;
	}

	/**
	 * A red frame of a fingertip over the torch; a higher y is a redder frame.
	 */
	public static byte[] redFrame(int y) {
		return frame(y, 200, 100);
	}

	public static void press(View button) {
		// A down event and then an up event at (0,0), so the button sees a whole press and not
		// just a click.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
