/*
 * Measurement screen in which a camera preview collector feeds a HeartRateDetector, whose events
 * reach MainCallback. MainCallback updates the views, plays sounds and sets the shared heartRate
 * and elapsedMillis fields. The start button's touch listener flips measuring and calls
 * toggleMeasurement, which starts the preview, or stops it and saves a record when a rate was
 * seen. onResume takes the wake lock and starts the one-second ClockTicker loop on handler, and
 * onPause stops measurement, releases the lock and removes the ticker.
 */
package com.evrinor.demo.camera.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinor.demo.camera.R;
import com.evrinor.demo.camera.model.HeartRateRecord;
import com.evrinor.demo.camera.detector.HeartRateDetector;
import com.evrinor.demo.camera.detector.HeartRateListener;
import com.evrinor.demo.camera.storage.RecordDatabase;
import com.evrinor.demo.camera.widget.HeartRateCollector;
import com.evrinor.demo.camera.widget.InstantECG;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MainActivity extends Activity {
	Handler handler;
	/**
	 * Latest rate from the detector; a value above zero when measurement stops is saved, then
	 * reset to 0.
	 */
	int heartRate;
	TextView heartRateText;
	private TextView dateText, timeText;
	InstantECG ecgView;
	LinearLayout warningLayout;
	private Button startButton, historyButton;
	private HeartRateCollector collector;
	private HeartRateDetector monitor;
	private PowerManager.WakeLock wakeLock = null;
	SoundPool soundPool;
	// maps a raw sound resource id to its SoundPool sound id
	HashMap<Integer, Integer> soundIdMap;
	/**
	 * The caller sets this before toggleMeasurement: true starts measuring and false stops it. It
	 * is boxed, so it must be assigned in onCreate before anything unboxes it.
	 */
	Boolean measuring;
	/**
	 * Milliseconds of measurement as last reported to onElapsed; it is stored as the saved
	 * record's duration.
	 */
	long elapsedMillis;
	/**
	 * Raw sound resources loaded into soundPool in onCreate; index 0 is the heartbeat played on
	 * each detected beat.
	 */
	static final int[] soundResIds = new int[4];

	private RecordDatabase recordStore;

	static {
		soundResIds[0] = R.raw.heartbeat;
		soundResIds[1] = R.raw.click_down;
		soundResIds[2] = R.raw.click_up;
		soundResIds[3] = R.raw.alarm;
	}

	Runnable clockTicker = new ClockTicker(this);

	private View.OnTouchListener touchListener = new MeasureTouchListener(this);

	private HeartRateListener listener = new MainCallback(this);

	final void setWarningVisibility(int vis) {
		warningLayout.setVisibility(vis);
	}

	/**
	 * Called once from onCreate and then every second by ClockTicker; each call formats the
	 * current Date into the date view and the time view.
	 */
	final void updateDateTime() {
		dateText.setText((new SimpleDateFormat("yyyy年MM月dd日").format(new Date()))
				.trim());
		timeText.setText((new SimpleDateFormat("HH:mm:ss aa")
				.format(new Date())).trim());
	}

	/**
	 * Acts on the measuring value the caller has already set. Stopping halts the preview and the
	 * ECG view, hides the warning, and saves a record only when heartRate is above zero. Resetting
	 * heartRate to 0 afterwards keeps the extra stop from onPause from saving twice: a stop at 72
	 * saves once, and a later pause saves nothing.
	 */
	final void toggleMeasurement() {
		if (!measuring) {
			startButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bnt_a));
			collector.stopPreview();
			ecgView.setRunning(false);
			this.setWarningVisibility(View.GONE);

			if (this.heartRate > 0) {
				Toast.makeText(this, R.string.save_result, Toast.LENGTH_SHORT).show();

				HeartRateRecord record = new HeartRateRecord();
				record.setTimestamp(System.currentTimeMillis());
				record.setHeartRate(heartRate);
				record.setDuration(elapsedMillis);
				recordStore.saveRecord(record);
				System.out.println("save heartrate :" + heartRate);

				this.heartRate = 0;

				this.updateHistoryCount();

			}

		} else {
			startButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bnt_b));
			collector.startPreview();
			ecgView.setRunning(true);
		}
	}

	/**
	 * Maximum volume index of the music stream; callers pass it as both the left and right volume
	 * to SoundPool.play.
	 */
	final float getMaxVolume() {
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);

		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
 
	/**
	 * Writes the stored record count into the history button's text through the historycount
	 * format string.
	 */
	private void updateHistoryCount() {
		historyButton.setText(String.format(getResources().getString(
				R.string.historycount), recordStore.countRecords()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		PowerManager powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on and bright while this screen is in front: onResume acquires it and
		// onPause releases it.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cardio_lck");
		System.out.println("ccc");
		collector = (HeartRateCollector) this.findViewById(R.id.Preview);
		ecgView = (InstantECG) this.findViewById(R.id.InstantECG);
		heartRateText = (TextView) this.findViewById(R.id.HeartRate);
		warningLayout = (LinearLayout) this.findViewById(R.id.Warning);
		startButton = (Button) this.findViewById(R.id.Begins);
		dateText = (TextView) this.findViewById(R.id.CurrentDate);
		timeText = (TextView) this.findViewById(R.id.CurrentTime);
		historyButton = (Button) findViewById(R.id.HistoryButton);
		historyButton.setOnClickListener(new OpenHistoryListener(this));
		startButton.setOnTouchListener(touchListener);
		monitor = new HeartRateDetector();
		// At most two sounds play at once, on the music stream.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		updateDateTime();
		// The handler must exist before onResume posts clockTicker to it.
		handler = new Handler();
		// Wires the chain: the preview collector reports to the detector, which in turn reports to
		// MainCallback.
		monitor.setListener(listener);
		collector.setListener(monitor);
		Typeface digitalfont = Typeface.createFromAsset(this.getAssets(),
				"fonts/dsdig.ttf");
		heartRateText.setTypeface(digitalfont);
		soundIdMap = new HashMap<Integer, Integer>();

		// Callers look sounds up by their R.raw constant, so the map is keyed by resource id.
		for (int i = 0; i < soundResIds.length; i++) {
			System.out.println("i:" + i + ",[i]:" + soundResIds[i]);
			int id = soundResIds[i];
			int soundId = soundPool.load(this, id, 1);
			soundIdMap.put(id, soundId);
		}

		this.measuring = false;
		this.heartRate = 0;
		// Created here so that onResume's updateHistoryCount can count records.
		this.recordStore = new RecordDatabase(this);

		System.out.println("density:"
				+ this.getResources().getDisplayMetrics().density);
		System.out.println("width:"
				+ this.getResources().getDisplayMetrics().widthPixels
				+ "|height:"
				+ this.getResources().getDisplayMetrics().heightPixels);

	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause!");
		// Forces the stop branch so that leaving the screen ends the preview and saves any pending
		// result.
		this.measuring = false;
		this.toggleMeasurement();
		// Pairs with the acquire in onResume.
		wakeLock.release();
		// Ends the ClockTicker loop, which would otherwise keep reposting itself while the screen
		// is paused.
		handler.removeCallbacks(clockTicker);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateHistoryCount();
		wakeLock.acquire();
		// Starts the one-second clock; ClockTicker reposts itself on every tick until onPause.
		handler.postDelayed(clockTicker, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the sounds loaded in onCreate.
		soundPool.release();
	}

}
