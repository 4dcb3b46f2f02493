/*
 * Base activity for tab screens that turns Back into a two-press exit: the first press shows a
 * toast and records the time, and a second press within 1500 ms kills the process. Other keys go
 * to AdActivity.
 */
package com.gardaro.basesoccer.tab;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.widget.Toast;

import com.gardaro.basesoccer.AdActivity;
import com.gardaro.basesoccer.R;

public abstract class TabAbstractActivity extends AdActivity {
	/**
	 * Starts at 0, so the first Back press is always far enough from it to show the toast.
	 */
	private long firstTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);

		}

		long secondTime = System.currentTimeMillis();

		// A second back press within 1.5 seconds exits the app
		if (secondTime - firstTime < 1500) {
			android.os.Process.killProcess(android.os.Process.myPid());

		} else {
			Resources resources = getResources();
			String exitStr = resources.getString(R.string.exit_toast);
			Toast.makeText(getApplicationContext(), exitStr, Toast.LENGTH_SHORT)
					.show();
			firstTime = System.currentTimeMillis();
		}

		return true;
	}

	@Override
	protected String getGamekey() {
		return "";
	}
}
