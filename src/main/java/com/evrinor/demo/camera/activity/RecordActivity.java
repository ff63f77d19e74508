/*
 * History screen that lists saved records page by page, with a progress footer at the end of the
 * list. onCreate builds the state that the helper classes read through package fields, shows the
 * total record count, and starts the first LoadRecordsTask. LoadMoreScrollListener starts later
 * pages, and ClearHistoryListener empties the store and the list.
 */
package com.evrinor.demo.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evrinor.demo.camera.R;
import com.evrinor.demo.camera.model.PageState;
import com.evrinor.demo.camera.adapter.RecordAdapter;
import com.evrinor.demo.camera.storage.RecordDatabase;
import com.evrinor.demo.camera.widget.CustomProgressBar;

public class RecordActivity extends Activity {
	private TextView countText;
	ViewFlipper flipper;
	ListView listView;
	RecordDatabase store;
	RecordAdapter adapter;
	PageState pageState;
	CustomProgressBar footerProgress;
	private Button clearButton, backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.recordlist);

		countText = (TextView) this.findViewById(R.id.HeartRateCount);
		flipper = (ViewFlipper) this.findViewById(R.id.RecordListViewFlipper);
		listView = (ListView) this.findViewById(R.id.RecordListView);

		clearButton = (Button) this.findViewById(R.id.ClearButton);
		backButton = (Button) this.findViewById(R.id.BackButton);
		// The footer row is shown while more pages may exist; LoadRecordsTask removes it once a
		// page comes back short or empty.
		footerProgress =  new CustomProgressBar(this);
		footerProgress.applyLoadingDrawable();
		footerProgress.enlargeText();
		
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		adapter = new RecordAdapter(this);
		store = new RecordDatabase(this);
		pageState = new PageState();
		countText.setText(String.format(getResources().getString(
				R.string.heartratecount), store.countRecords()));

		clearButton.setOnClickListener(new ClearHistoryListener(this));
		backButton.setOnClickListener(new BackListener(this));
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerProgress);
		// With the footer attached, its position equals the adapter count, which
		// LoadMoreScrollListener uses to detect the end of the list.
		listView.setAdapter(adapter);
		
		// The first load reads page 0; the task advances pageState for later loads.
		LoadRecordsTask task= new LoadRecordsTask(this);
		task.execute(new Void[]{null});
		

	}

}
