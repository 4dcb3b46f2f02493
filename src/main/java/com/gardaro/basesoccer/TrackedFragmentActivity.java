/*
 * Base FragmentActivity that logs its runtime class's simple name as a screen view on each start,
 * and gives subclasses a short toast helper and a shared progress dialog field.
 */
package com.gardaro.basesoccer;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.gardaro.basesoccer.util.GAUtil;

/**
 * FragmentActivity that reports its screen to analytics when it starts.
 */
public class TrackedFragmentActivity extends FragmentActivity {
	protected ProgressDialog dialog;

	@Override
	protected void onStart() {
		super.onStart();
		GAUtil.logScreen(getClass().getSimpleName());
	}

	public void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
