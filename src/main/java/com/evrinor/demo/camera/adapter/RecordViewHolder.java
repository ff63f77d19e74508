/*
 * Caches a row's three text views, stored as that row's tag.
 */
package com.evrinor.demo.camera.adapter;

import android.widget.TextView;

final class RecordViewHolder {

	TextView heartRate;
	TextView createDate;
	TextView spendTime;
}
