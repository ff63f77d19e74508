/*
 * Opens RecordActivity from the history button; FLAG_ACTIVITY_CLEAR_TOP brings an existing
 * RecordActivity in the task to the front instead of stacking another.
 */
package com.evrinor.demo.camera.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class OpenHistoryListener implements OnClickListener {
	private MainActivity activity;

	OpenHistoryListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, RecordActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		activity.startActivity(intent);
	}

}
