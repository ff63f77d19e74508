/*
 * Checks RecordDatabase directly: that a timestamp identifies a record, that queries page newest
 * first, and that clearing removes everything. Each test builds its store on a plain activity and
 * expects it to start empty.
 */
package com.evrinor.demo.camera.storage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evrinor.demo.camera.model.HeartRateRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecordDatabaseTest {
	private final RecordDatabase store = new RecordDatabase(
			Robolectric.buildActivity(Activity.class).get());

	private void save(long timestamp, int rate) {
		HeartRateRecord record = new HeartRateRecord();
		record.setTimestamp(timestamp);
		record.setHeartRate(rate);
		// Only the timestamp and rate are set; the duration is left at its default.
		store.saveRecord(record);
	}

	private int rateAt(ArrayList records, int index) {
		return ((HeartRateRecord) records.get(index)).getHeartRate();
	}

	@Test
	public void sameTimestampUpdatesTheRecord() {
		save(1000, 60);
		// Saving a second time at the same timestamp replaces the rate instead of adding a row.
		save(1000, 70);
		assertEquals(1, store.countRecords());
		assertEquals(70, rateAt(store.queryRecords(0, 10), 0));
	}

	@Test
	public void queryIsNewestFirstFromOffsetWithinLimit() {
		for (int i = 1; i <= 5; i++) {
			save(i * 1000, 60 + i);
		}
		// The rates run 61 to 65, newest first: 65, 64, 63, 62, 61. Offset 1 skips 65, and limit 2
		// returns 64 and 63.
		ArrayList records = store.queryRecords(1, 2);
		assertEquals(2, records.size());
		assertEquals(64, rateAt(records, 0));
		assertEquals(63, rateAt(records, 1));
		assertEquals(5, store.countRecords());
	}

	@Test
	public void clearDeletesEveryRow() {
		save(1000, 60);
		save(2000, 61);
		store.clearRecords();
		assertEquals(0, store.countRecords());
		assertEquals(0, store.queryRecords(0, 10).size());
	}
}
