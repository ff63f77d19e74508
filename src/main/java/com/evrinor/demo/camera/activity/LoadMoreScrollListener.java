/*
 * Scroll listener that starts loading the next page of records when scrolling stops with the
 * footer row as the last visible row. onScroll keeps the last visible position in lastItem, and
 * onScrollStateChanged compares it with the adapter count.
 */
package com.evrinor.demo.camera.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class LoadMoreScrollListener implements OnScrollListener {

	private RecordActivity activity;
	private int lastItem;

	LoadMoreScrollListener(RecordActivity activity) {
		this.activity = activity;
		this.lastItem = 0;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 5 with 16 visible gives 20, which with 20 loaded records is
		// the footer's index.
		lastItem = firstVisibleItem + visibleItemCount - 1;
		System.out.println("lastItem:" + lastItem);

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// the footer sits at index getCount(), so reaching it loads the next page
		if (lastItem == activity.adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

			new LoadRecordsTask(activity).execute(new Void[] { null });
		}
	}

}
