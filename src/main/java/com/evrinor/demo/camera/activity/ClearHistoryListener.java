/*
 * Click handler that clears the stored records through the activity's store, detaches the list
 * adapter so no rows remain, and flips the record screen to its second child.
 */
package com.evrinor.demo.camera.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class ClearHistoryListener implements OnClickListener {

	private RecordActivity activity;

	ClearHistoryListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.store.clearRecords();
		activity.listView.setAdapter(null);
		activity.flipper.setDisplayedChild(1);

	}

}
