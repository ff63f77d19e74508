package com.evrinor.demo.camera.widget;

import android.hardware.Camera;

final class CameraErrorHandler implements Camera.ErrorCallback {
	private HeartRateCollector collector;
	
	CameraErrorHandler(final HeartRateCollector collector) {
		this.collector = collector;
	}
	@Override
	public final void onError(int error, Camera camera) {
		// 1 and 100 are Camera.CAMERA_ERROR_UNKNOWN and CAMERA_ERROR_SERVER_DIED; other codes are
		// ignored.
		if(1 == error){
			System.out.println("未知错误");
		}else if(100 == error){
			System.out.println("服务死亡错误");
			// Releases through the collector, so it drops the dead camera and opens a new one when
			// its surface is created again.
			collector.surfaceDestroyed(collector.getHolder());
		}
	}

}
