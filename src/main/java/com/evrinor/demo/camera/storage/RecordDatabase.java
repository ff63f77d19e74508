/*
 * Persists heart-rate records in a private SQLite table keyed by a unique creation time. Each
 * method opens its own connection and closes it before returning. The constructor runs first: it
 * discards any database whose schema version is not 1, makes sure the table exists and stamps
 * version 1. Reads come back newest first in pages, and saves update by creation time or insert
 * when no row matched.
 */
package com.evrinor.demo.camera.storage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrinor.demo.camera.model.HeartRateRecord;

import java.util.ArrayList;

/**
 * 测量结果的数据库存取操作
 */
public final class RecordDatabase {

	private Activity activity;

	public RecordDatabase(Activity activity) {
		this.activity = activity;
		System.out.println("create db!!:");
		SQLiteDatabase db = openDatabase();

		// A newly created file reports version 0, so it is also deleted here and rebuilt below.
		if (db.getVersion() != 1) {
			System.out.println("delete db!!:" + db.getVersion() + "|1");
			db.close();
			activity.deleteDatabase("heartrate_db");
		} else {
			db.close();
		}

		db = openDatabase();

		db.execSQL(
				"CREATE TABLE IF NOT EXISTS records (createdate INTEGER UNIQUE, heartrate INTEGER, spendtimescv INTEGER);");

		db.setVersion(1);

		db.close();
	}

	private SQLiteDatabase openDatabase() {
		return this.activity.openOrCreateDatabase("heartrate_db", Context.MODE_PRIVATE, null);
	}

	/**
	 * 
	 * @param offset  起始行
	 * @param limit   行数
	 * @return
	 */
	public final ArrayList queryRecords(int offset, int limit) {
		ArrayList result = new ArrayList();

		SQLiteDatabase db = openDatabase();
		// SQLite reads the limit string as offset,count, so offset 20 and limit 10 return the 21st
		// through 30th newest rows.
		Cursor cursor = db.query("records", new String[] { "heartrate", "createdate", "spendtimescv" }, "", null, null, null, "createdate DESC", offset + "," + limit);
		if (cursor != null) {
			cursor.moveToFirst();
			new RecordStore();
			// On an empty result moveToFirst leaves the cursor past the end, so the loop is
			// skipped and an empty list is returned.
			while (!cursor.isAfterLast()) {
				System.out.println("colum size()=" + cursor.getColumnCount());
				HeartRateRecord record = new HeartRateRecord();

				record.setHeartRate(cursor
						.getInt(cursor.getColumnIndex("heartrate")));

				record.setTimestamp(cursor
						.getLong(cursor.getColumnIndex("createdate")));

				record.setDuration(cursor
						.getLong(cursor.getColumnIndex("spendtimescv")));

				result.add(record);
				cursor.moveToNext();
			}

			for (HeartRateRecord record : (ArrayList<HeartRateRecord>) result) {
				System.out.println("record CreateDate:" + record.getTimestamp());
			}
			cursor.close();
		}

		db.close();
		return result;
	}

	/**
	 * 清空数据
	 */
	public final void clearRecords() {
		SQLiteDatabase db = openDatabase();
		db.delete("records", null, null);
		db.close();
	}

	/**
	 * 保存一条数据（已存在则更新）
	 * @param model
	 */
	public final void saveRecord(HeartRateRecord model) {
		SQLiteDatabase db = openDatabase();  //获取一个数据库对象
		new RecordStore();
		ContentValues values = new ContentValues();  //用于存储ContentProvider进行存储/读取处理的数据类型

		values.put("createdate", model.getTimestamp());
		values.put("heartrate", model.getHeartRate());
		values.put("spendtimescv", model.getDuration());

		// The update runs first. Zero matched rows means the timestamp is new, so the row is
		// inserted, which keeps one row per createdate.
		int result = db.update("records", values, "createdate =?", new String[] { String.valueOf(model.getTimestamp()) });

		if (result == 0) {
			long insertResult = db.insert("records", null, values);
			System.out.println("insert :" + insertResult);
		}

		db.close();
	}

	/**
	 * 记录总数
	 * @return
	 */
	public final int countRecords() {
		int count = 0;
		SQLiteDatabase db = openDatabase();
		Cursor cursor = db.rawQuery("select count(*) from records", null);

		if (cursor != null) {
			cursor.moveToFirst();
			System.out.println("count!" + cursor.getLong(0));
			// count(*) always yields one row, and its long value is narrowed to int.
			count = (int) cursor.getLong(0);
			cursor.close();
		}
		db.close();
		return count;
	}
}
