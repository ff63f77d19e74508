/*
 * Turns each heart-rate record into a list row showing rate, creation time and measurement
 * duration. Inflated rows are reused through a holder kept in the view tag, so the view lookups
 * run once per row view.
 */
package com.evrinor.demo.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrinor.demo.camera.R;
import com.evrinor.demo.camera.model.HeartRateRecord;
import com.evrinor.demo.camera.preview.TimeFormatter;

public final class RecordAdapter extends BaseRecordAdapter {

	public RecordAdapter(Activity activity) {
		super(activity);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		System.out.println("Come_getview Count" + getCount());
		RecordViewHolder holder = null;

		// A fresh row is inflated and its three text views are cached in the tag. A recycled row
		// reuses that cache, so every row view has to pass through this branch first.
		if (convertView == null) {
			LayoutInflater vi = null;

			if (this.activity != null) {
				System.out.println("mcontext come");
				vi = this.activity.getLayoutInflater();
			}

			rowView = vi.inflate(R.layout.record_row, null);
			holder = new RecordViewHolder();
			holder.heartRate = ((TextView) rowView
					.findViewById(R.id.HeartRate));

			holder.createDate = ((TextView) rowView
					.findViewById(R.id.CreateDate));

			holder.spendTime = ((TextView) rowView
					.findViewById(R.id.SpendTime));

			rowView.setTag(holder);
		} else {
			holder = (RecordViewHolder) rowView.getTag();
		}

		// The list must hold HeartRateRecord objects, since each entry is cast. The rate is
		// followed by a localized unit string.
		holder.heartRate.setText(((HeartRateRecord) this.records.get(position)).getHeartRate()
				+ this.activity.getResources().getString(R.string.perheartrate));

		// Timestamp is shown as date plus 24-hour time with an AM/PM marker, as on the main screen.
		holder.createDate.setText(TimeFormatter.formatTimestamp("yyyy-MM-dd HH:mm:ss aa",((HeartRateRecord) this.records
				.get(position)).getTimestamp()));

		// The duration goes through the timestamp formatter with a minutes-and-seconds pattern,
		// placed after a localized label.
		holder.spendTime.setText(this.activity.getResources().getString(R.string.spendtime)
				+ TimeFormatter.formatTimestamp("mm分ss秒",((HeartRateRecord) this.records
						.get(position)).getDuration()));

		System.out.println("ListText:" + ((HeartRateRecord) this.records
				.get(position)).getTimestamp());

		return rowView;
	}
}
