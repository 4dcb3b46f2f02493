package com.gardaro.basesoccer;

import android.app.ListActivity;

import com.gardaro.basesoccer.util.GAUtil;

/**
 * ListActivity that reports its screen to analytics when it starts.
 */
public class TrackedListActivity extends ListActivity {
	@Override
	protected void onStart() {
		super.onStart();
		GAUtil.logScreen(getClass().getSimpleName());
	}
}
