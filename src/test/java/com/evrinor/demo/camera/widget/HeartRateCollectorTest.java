/*
 * Follows the preview's camera through surface events and camera errors. It checks that the camera
 * shows on the preview surface, that it is released when the surface goes, that a new one opens
 * with the collector's preview listener when the surface returns, and which error code releases
 * it. Host.camera is read again after each surface change, because the collector replaces its
 * camera object then.
 */
package com.evrinor.demo.camera.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.evrinor.demo.camera.Host;
import com.evrinor.demo.camera.R;
import com.evrinor.demo.camera.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HeartRateCollectorTest {

	@Test
	public void cameraFollowsThePreviewSurface() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		HeartRateCollector collector = (HeartRateCollector) activity.findViewById(R.id.Preview);
		SurfaceHolder holder = shadowOf(collector).getFakeSurfaceHolder();
		// The camera is already open after setup, before any surface exists.
		Camera first = Host.camera(activity);
		Host.createSurfaces(activity);
		// Once the surfaces exist, the camera displays on the preview's fake holder.
		assertSame(holder, shadowOf(first).getPreviewDisplay());

		collector.surfaceDestroyed(holder);
		assertTrue(shadowOf(first).isReleased());

		collector.surfaceCreated(holder);
		collector.surfaceChanged(holder, 0, collector.getWidth(), collector.getHeight());
		Camera second = Host.camera(activity);
		assertNotSame(first, second);
		assertSame(ReflectionHelpers.getField(collector, "listener"),
				ReflectionHelpers.getField(shadowOf(second), "previewCallback"));

		// The error callback is read from the framework camera's private field, so the test can
		// raise errors itself.
		Camera.ErrorCallback errors = ReflectionHelpers.getField(second, "mErrorCallback");
		// The preview is started first, so the fatal error below has a preview to stop.
		collector.startPreview();
		errors.onError(Camera.CAMERA_ERROR_UNKNOWN, second);
		// An unknown error leaves the camera open.
		assertFalse(shadowOf(second).isReleased());
		errors.onError(Camera.CAMERA_ERROR_SERVER_DIED, second);
		assertFalse(shadowOf(second).isPreviewing());
		// A dead camera server stops the preview and releases the camera.
		assertTrue(shadowOf(second).isReleased());

		controller.pause();
		collector.surfaceDestroyed(holder);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, second.getParameters().getFlashMode());
		// surfaceCreated alone, with no surfaceChanged after it, is enough to open a fresh camera.
		collector.surfaceCreated(holder);
		Camera third = Host.camera(activity);
		assertNotSame(second, third);
		assertFalse(shadowOf(third).isReleased());
	}
}
