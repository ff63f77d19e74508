package com.evrinor.demo.camera.widget;

import android.hardware.Camera;

final class CameraErrorHandler implements Camera.ErrorCallback {
	private HeartRateCollector collector;
	
	CameraErrorHandler(final HeartRateCollector collector) {
		this.collector = collector;
	}
	@Override
	public final void onError(int error, Camera camera) {
		// Other error codes are ignored.
		if(Camera.CAMERA_ERROR_UNKNOWN == error){
			System.out.println("未知错误");
		}else if(Camera.CAMERA_ERROR_SERVER_DIED == error){
			System.out.println("服务死亡错误");
			// Releases through the collector, so it drops the dead camera and opens a new one when
			// its surface is created again.
			collector.surfaceDestroyed(collector.getHolder());
		}
	}

}
