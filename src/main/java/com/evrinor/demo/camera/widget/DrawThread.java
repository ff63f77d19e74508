/*
 * Background loop that redraws an InstantECG frame after each sleep, holding the view's holder
 * lock while it draws.
 */
package com.evrinor.demo.camera.widget;

final class DrawThread extends Thread {
	private int elapsed = 0;
	private int interval = 20;
	private InstantECG ecg;
	
	DrawThread(final InstantECG ecg){
		this.ecg = ecg;
	}
	
	@Override
	public final void run() {
		// Runs while active, then until elapsed reaches idleLimit of continuous idle time.
		while (this.ecg.running
				|| this.ecg.idleLimit - elapsed > 0) {
			
			System.out.println("!mdx.completeDraw()!!!"+!this.ecg.waveform.isIdle());
			
			
			try {
				if (!this.ecg.running) {
					// When stopped, each pass sleeps interval plus frameDelay and adds interval
					// only while the waveform is idle. With 500 and 20, 25 consecutive idle passes
					// end the loop.
					Thread.sleep(interval + this.ecg.frameDelay);
					if (this.ecg.waveform.isIdle()) {
						elapsed += interval;
					} else {
						elapsed = 0;
					}
				} else {
					Thread.sleep(this.ecg.frameDelay);
					elapsed = 0;
				}
			} catch (Exception e) {
			}

			synchronized (this.ecg.holder) {
				// Queued beats are drawn one per pass, once the waveform is idle.
				if (this.ecg.beatCount != 0 && this.ecg.waveform.isIdle()) {
					this.ecg.drawFrame(true);
					--this.ecg.beatCount;
				} else {
					this.ecg.drawFrame(this.ecg.beatPending);
				}
				this.ecg.beatPending = false;
			}
		}
	}
}
