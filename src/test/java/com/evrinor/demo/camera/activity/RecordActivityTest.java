/*
 * Runs the history screen against a real RecordDatabase: records are saved, the screen is opened,
 * and the test checks paging, the empty view, clearing and going back. AsyncTask work runs in
 * place, so a page load finishes inside the call that starts it and only its result waits on the
 * main looper. loaded idles the looper to deliver that result. scrollOntoFooter fakes the scroll
 * that asks for the next page, so checks on the list must follow a loaded call.
 */
package com.evrinor.demo.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import com.evrinor.demo.camera.Host;
import com.evrinor.demo.camera.R;
import com.evrinor.demo.camera.model.HeartRateRecord;
import com.evrinor.demo.camera.storage.RecordDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
	private RecordDatabase store;

	@Before
	public void openStore() {
		// Runs background work on the calling thread, so the only step left pending is the result
		// posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A plain activity supplies the store's context; the tests rely on the history screen and
		// the main screen seeing these same records.
		store = new RecordDatabase(Robolectric.buildActivity(Activity.class).get());
	}

	/**
	 * Saves records a minute apart, the newest with the highest rate, then opens the history
	 * and lets the first page load.
	 */
	private RecordActivity open(int records) {
		for (int i = 1; i <= records; i++) {
			HeartRateRecord record = new HeartRateRecord();
			// Record i is i minutes past a fixed base and has rate 60 + i, so with 25 records the
			// newest has rate 85.
			record.setTimestamp(1700000000000L + i * 60000L);
			record.setHeartRate(60 + i);
			record.setDuration(5000);
			store.saveRecord(record);
		}
		return loaded(Robolectric.buildActivity(RecordActivity.class).setup().get());
	}

	/**
	 * Idles the main looper, so that the result of the load that ran in place reaches the list.
	 */
	private RecordActivity loaded(RecordActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private void scrollOntoFooter(RecordActivity activity) {
		// The list's own scroll listener is read from a private field, so it can be called
		// directly.
		OnScrollListener listener = ReflectionHelpers.getField(activity.listView, "mOnScrollListener");
		int rows = activity.adapter.getCount();
		// The first visible item is rows − 4, five items are visible, and the total of rows + 1
		// counts the footer, so the visible window ends on the footer. With 20 rows, items 16 to
		// 20 are visible and item 20 is the footer.
		listener.onScroll(activity.listView, rows - 4, 5, rows + 1);
		// It is the scroll settling to idle that asks for the next page.
		listener.onScrollStateChanged(activity.listView, OnScrollListener.SCROLL_STATE_IDLE);
		loaded(activity);
	}

	private String rowText(RecordActivity activity, int position, int id) {
		View row = activity.listView.getAdapter().getView(position, null, activity.listView);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void historyListsPagesNewestFirst() {
		RecordActivity activity = open(25);
		// The first page shows 20 of the 25 records, with a footer because more remain.
		assertEquals(20, activity.adapter.getCount());
		assertEquals(1, activity.listView.getFooterViewsCount());
		assertEquals("85次/分", rowText(activity, 0, R.id.HeartRate));
		assertTrue(rowText(activity, 0, R.id.CreateDate).startsWith("2023-11-1"));
		// The duration of 5000 ms is shown as zero minutes and five seconds.
		assertEquals("用时：00分05秒", rowText(activity, 0, R.id.SpendTime));

		scrollOntoFooter(activity);
		// The second page brings the five oldest records, so the last row is record 1 at rate 61,
		// and the footer is gone.
		assertEquals(25, activity.adapter.getCount());
		assertEquals("61次/分", rowText(activity, 24, R.id.HeartRate));
		assertEquals(0, activity.listView.getFooterViewsCount());
		assertEquals(0, activity.flipper.getDisplayedChild());
	}

	@Test
	public void pagingStopsWhenNoRowsCameBack() {
		RecordActivity activity = open(20);
		scrollOntoFooter(activity);
		// With exactly 20 records the second load returns nothing, so the page counter stays at 1,
		// the rows stay at 20 and the footer is removed.
		assertEquals(1, activity.pageState.getPage());
		assertEquals(20, activity.adapter.getCount());
		assertEquals(0, activity.listView.getFooterViewsCount());
		assertEquals(0, activity.flipper.getDisplayedChild());

		store.clearRecords();
		// With no records at all, the flipper shows its other child instead of the list.
		assertEquals(1, open(0).flipper.getDisplayedChild());
	}

	@Test
	public void clearDeletesEveryRecord() {
		RecordActivity activity = open(3);
		activity.findViewById(R.id.ClearButton).performClick();
		assertEquals(0, store.countRecords());
		assertEquals(1, activity.flipper.getDisplayedChild());
	}

	@Test
	public void backClosesTheHistoryAndMainRefreshesItsCount() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Host.createSurfaces(main.get());
		RecordActivity history = open(2);

		history.findViewById(R.id.BackButton).performClick();
		assertTrue(history.isFinishing());
		// Pausing and resuming the main screen makes it read the count again, which is now two.
		main.pause().resume();
		assertEquals("历史记录(2)",
				((TextView) main.get().findViewById(R.id.HistoryButton)).getText().toString());
	}
}
