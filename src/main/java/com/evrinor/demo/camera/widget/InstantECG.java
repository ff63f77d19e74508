/*
 * Surface view that draws a scrolling waveform from a WaveformRenderer, optionally with a green
 * label, on a DrawThread. onBeat queues beats that the thread feeds to the renderer.
 * setRunning(true) starts a thread if none is alive. setRunning(false) clears the label and queued
 * beats and lets the thread wind down after its idle limit. The renderer exists only after the
 * first surfaceCreated. The package-private fields are shared with DrawThread.
 */
package com.evrinor.demo.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evrinor.demo.camera.detector.WaveformRenderer;

public class InstantECG extends SurfaceView implements SurfaceHolder.Callback {
	Boolean running;
	Boolean beatPending;
	/**
	 * idleLimit and frameDelay are in milliseconds, because DrawThread sleeps and counts idle time
	 * with them.
	 */
	int idleLimit = 500;
	int frameDelay = 15;
	int beatCount;

	SurfaceHolder holder;
	private TextPaint textPaint;
	private DrawThread drawThread;
	private Boolean surfaceReady;
	private String label;
	WaveformRenderer waveform;
	
	public InstantECG(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public InstantECG(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void drawBackground(final Canvas canvas) {
		getBackground().draw(canvas);
	}

	private void initView() {
		System.out.println("ECG INIT");
		// Init widget
		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);

		running = false;
		beatPending = false;
		surfaceReady = false;

		textPaint = new TextPaint();
		final float density = getResources().getDisplayMetrics().density;
		if (density < 1.0f) {
			textPaint.setTextSize(12);
		} else {
			textPaint.setTextSize(18);
		}
		textPaint.setColor(Color.GREEN);
	}

	public final void onBeat() {
		beatPending = true;
		beatCount++;
	}

	public final void setRunning(final Boolean running) {
		this.running = running;
		if (!running) {
			clearLabel();
		} else if (drawThread == null || !drawThread.isAlive()) {
			drawThread = new DrawThread(this);
			drawThread.setPriority(7);
			drawThread.start();
		}
	}

	public final void setLabel(final String label) {
		this.label = label;
	}

	public final void clearLabel() {
		beatCount = 0;
		label = null;
	}

	final void drawFrame(final Boolean newBeat) {
		final Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			drawBackground(canvas);
			canvas.drawBitmap(waveform.nextFrame(newBeat), 0, 0, null);
			if (label != null) {
				// The label's x is estimated as the width minus characters times text size, so a
				// 5-character label at size 18 starts 90 pixels from the right edge.
				canvas.drawText(label, getWidth() - label.length()
						* textPaint.getTextSize(), getHeight() - 5, textPaint);
			}
			holder.unlockCanvasAndPost(canvas);
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		System.out.println("wxh2:"+getWidth()+"|"+getHeight());
		System.out.println("getBackground().getIntrinsicHeight()："+getBackground().getIntrinsicHeight());
		surfaceReady = true;
		if (waveform == null) {
			final float density = getResources().getDisplayMetrics().density;

			// The renderer is built only once, from the size at the first creation, with 46dp
			// taken off the width and also passed on its own. At 480x200 and density 1.5 the
			// arguments are 411, 200, 4, 69, 100.
			waveform = new WaveformRenderer(getWidth() - (int) (46 * density),
					getHeight(), getWidth() / 100, (int) (46 * density),
					(getHeight() / 2));
			waveform.setShowBaseline(false);
		}

		// Place first frame
		final Canvas canvas = holder.lockCanvas();
		drawBackground(canvas);
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("ECG surfaceDestroyed");
		running=false;
		surfaceReady=false;
		
		drawThread=null;
	}
}
