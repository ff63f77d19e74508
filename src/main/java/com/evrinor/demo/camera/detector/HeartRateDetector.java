/*
 * Estimates pulse from camera preview frames. A red-dominant frame means a covered lens, and small
 * frame-to-frame changes in summed red are counted as rising and falling phases whose patterns
 * yield beats and a per-minute rate for the listener. A listener must be set before start, which
 * zeroes the counters and notifies it. Frames are ignored until running is true.
 */
package com.evrinor.demo.camera.detector;

import android.hardware.Camera;

import com.evrinor.demo.camera.preview.YuvConverter;

public final class HeartRateDetector implements Camera.PreviewCallback {
	
	private long startTime;//开始时间
	private long elapsedTime;//已度过的测量时间（毫秒）
	
	private HeartRateListener listener;
	private float lastRed = 0;  //上一帧的红色值
	private float currentRed = 0;  //当前帧的红色值
	private float beatCount = 0;  //脉搏次数
	private float risingCount = 0;  //波谷
	private float stableCount = 0;   //平顶期
	private float lastStableRed = 0;  //最后一次平顶期的红色值
	
	public Boolean running = false;
	
	public final void start()  
	{
		this.running = true;
		reset();	
	}
	
	private void reset(){
        startTime = System.currentTimeMillis();
        beatCount = 0;
        risingCount = 0;
        stableCount = 0;
        this.listener.onHeartRate(0);
        this.listener.onStart();
	}
	
	private void reportHeartRate(){
		beatCount ++;
	    // The rate is beats over whole elapsed seconds times 60, so 5 beats at 4200 ms gives
	    // 5/4*60 = 75.
	    int hr = (int) (beatCount / ((elapsedTime / 1000)) * 60);
	    	    	    
	    // Whole seconds make this true below 3000 ms. In that window only rates of 110 or more
	    // produce a report, and that report is 77.
	    if((elapsedTime / 1000)<2.5){
	    	if(hr>=110)
	    		listener.onHeartRate(77);
	    }else{
	    	this.listener.onHeartRate(hr);
	    }
	    	    
	    risingCount = 0;
		stableCount = 0;
		lastStableRed = 0;

	}
		
	public final void setListener(HeartRateListener listener) {
		this.listener = listener;
	}

	public final void onPreviewFrame(byte[] data, Camera camera) {
		if (!running)
			return;

		if (data != null) {
			// Preview callbacks are detached while this frame is processed and reattached at the
			// end.
			camera.setPreviewCallback(null); //停止RGB读取回调

			int previewWidth = camera.getParameters().getPreviewSize().width;
			int previewHeight = camera.getParameters().getPreviewSize().height;
			
			int[] rgb = new int[previewWidth * previewHeight];
			System.out.println("previewWidth=" + previewWidth + ",previewHeight=" + previewHeight);
			
			YuvConverter.yuv420spToArgb(rgb, data, previewWidth, previewHeight);
			
			int r = 0;
			int g = 0;
			int b = 0;
			for (int i = 0; i < rgb.length; i++) {
				r += ((rgb[i] & 0xff0000) >> 16);
				g += ((rgb[i] & 0xff00) >> 8) ;
				b += rgb[i] & 0xff;;
			}
			System.out.println("r=" + r + ",g=" + g + ",b=" + b);
			long curTime = System.currentTimeMillis();
			
            if((curTime-startTime)<=Long.MAX_VALUE){
          	   elapsedTime = curTime-startTime;
          	   System.out.println("mCountTime:"+elapsedTime);
          	   this.listener.onElapsed(elapsedTime);
            }

            		
			if (g < r && b < r && (g+b) < r) {  //若为手指盖上状态，则红色值比其他颜色值大，g b < r
				  // The first covered frame only sets lastRed, which leaves delta 0 against a
				  // threshold of 0 and takes the reset branch.
				  if(lastRed==0){									
					  lastRed = r;
				  }
				  else{
					  currentRed = r ;
				  } 
			   float delta = 0;
			   if (currentRed!=0)
				  delta = lastRed - currentRed;
			   // With a summed red of 1,000,000, changes under 50,000 count as in-range pulse
			   // frames, and larger jumps restart the count.
			   if (Math.abs(delta) < currentRed * 0.05) {
				   this.listener.onBeat();
				   if (delta>0) {  //差值>0，心跳处于收缩期（平顶期）
						stableCount++;						
					}else if(delta<0){   //差值<0，心跳处于上升期（波谷），上升期计为1 
						risingCount++;
						stableCount=0;
						lastStableRed = currentRed;
					}
					// A beat needs three or more rising frames followed by exactly one falling
					// frame, or one rise, then a fall, then a 1.5% departure from the red level at
					// that rise.
					if(risingCount>=3 && stableCount==1){ //至此一次完整心跳完成(上升—收缩-上升)，脉搏次数+1
						reportHeartRate();
					}
					if(risingCount==1 && stableCount>=1 && Math.abs(lastStableRed - currentRed)>=currentRed*0.015){
					    reportHeartRate();
					}
				} else {  //红色差值超过当前红色值的5%，重新计算心率
					reset();
				}
			    if (currentRed!=0)
				   lastRed = currentRed;
		} else {  //手指移开后，重置计算
			reset();
		}

			camera.setPreviewCallback(this);
		}
	}
}
