/*
 * Compound view that inflates the progress_bar layout into itself and keeps its text and progress
 * views, so callers can enlarge the text or swap the indeterminate drawable.
 */
package com.evrinor.demo.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrinor.demo.camera.R;

public class CustomProgressBar extends LinearLayout {
	private TextView progressText;
	private ProgressBar progressBar;
	
	public CustomProgressBar(Context context) {
		super(context);
		initViews();
	}
	
	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Both constructors call this. The two findViewById lookups depend on the layout being
	 * inflated into this view first, or they find nothing.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.progress_bar, this);
		progressText = (TextView) findViewById(R.id.ProgressTextView);
		progressBar = (ProgressBar) findViewById(R.id.LoadingProgressBar);
	}

	public final void enlargeText() {
		progressText.setTextSize(20);
	}
	
	public final void applyLoadingDrawable() {
		// Use the custom loading drawable for the indeterminate progress
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.progress_loading));
	}
}
