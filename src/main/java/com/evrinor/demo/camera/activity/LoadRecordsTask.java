/*
 * Loads one page of records from the activity's store in the background and appends it to the list
 * on the UI thread. It reads and advances the shared PageState, so each run asks for the page
 * after the last one that returned rows. It also decides when the footer spinner is removed or the
 * flipper switches to its second child.
 */
package com.evrinor.demo.camera.activity;

import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadRecordsTask extends AsyncTask {
	private RecordActivity activity;

	LoadRecordsTask(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		System.out.println("doInBackground");
		// Asks for pageSize rows starting at page times pageSize; for example, page 2 with size 20
		// starts at 40.
		ArrayList list = activity.store.queryRecords(activity.pageState.getPage()
				* activity.pageState.getPageSize(),
				activity.pageState.getPageSize());

		if (list != null && list.size() > 0) {
			System.out.println("list size:" + list.size());

			// The page advances only when rows came back, so after an empty result the same page
			// is asked for again next time.
			activity.pageState.setPage(activity.pageState.getPage() + 1);
		} else {
			// An empty list becomes null, so onPostExecute has a single case for no more rows.
			list = null;
		}

		return list;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList list = (ArrayList) result;
		ArrayList mList = activity.adapter.getRecords();
		if (list != null) {
			System.out.println("add list size:" + list.size());
			if (mList != null) {
				mList.addAll(list);
			} else {
				mList = list;
			}
			activity.adapter.setRecords(mList);

			// A page shorter than pageSize was the last one, so the footer goes.
			if (list.size() < activity.pageState.getPageSize()) {

				activity.listView.removeFooterView(activity.footerProgress);
			}
		} else {
			System.out.println("result==null!!");
			// If no rows are shown yet, the history is empty and the flipper shows its second
			// child. Otherwise the previous page was exactly full (for example 40 records), so
			// only the footer needs removing.
			if (activity.adapter.getRecords() == null) {
				activity.flipper.setDisplayedChild(1);
			} else {
				activity.listView.removeFooterView(activity.footerProgress);
			}
		}

		super.onPostExecute(result);
	}

}
