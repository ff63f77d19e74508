/*
 * Holds an activity and a raw record list for list views; subclasses build the rows, and
 * setRecords swaps the list and refreshes any attached views.
 */
package com.evrinor.demo.camera.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseRecordAdapter extends BaseAdapter {

	protected Activity activity;
	protected ArrayList records;

	public final ArrayList getRecords() {
		return records;
	}

	public final void setRecords(ArrayList records) {
		this.records = records;
		this.notifyDataSetChanged();
	}

	public BaseRecordAdapter(Activity activity) {
		this.activity = activity;
	}

	public int getCount() {
		// A null list reads as zero rows, so a view can attach before any records arrive.
		return this.records != null ? this.records.size() : 0;
	}

	public Object getItem(int position) {
		return this.records != null ? this.records.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}
}
