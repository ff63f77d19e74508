/*
 * Click handler for the record screen's back button; it finishes the given RecordActivity, which
 * closes that screen.
 */
package com.evrinor.demo.camera.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class BackListener implements OnClickListener {

	private RecordActivity activity;

	BackListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
