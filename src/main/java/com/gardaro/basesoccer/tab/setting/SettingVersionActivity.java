/*
 * Shows a two-row version list. The first row is the installed app's version name. The second is
 * the string stored under "version" in the "global" preferences, which falls back to the installed
 * name when nothing is stored. Tapping the second row opens the update page in the in-app web
 * view, but only when the two strings differ, ignoring case.
 */
package com.gardaro.basesoccer.tab.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.TrackedFragmentActivity;
import com.gardaro.basesoccer.adapter.VersionAdapter;
import com.gardaro.basesoccer.util.LinkUtil;

import java.util.ArrayList;

public class SettingVersionActivity extends TrackedFragmentActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_version);

		listView = (ListView) findViewById(R.id.versionList);
		initialize();
	}

	private void initialize() {
		// Row order matters: onItemClick reads index 0 as the installed version and index 1 as the
		// stored one.
		ArrayList<String> list = new ArrayList<String>();

		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		list.add(packageInfo.versionName);
		// With no stored value both rows hold the same string, so tapping the second row does
		// nothing.
		list.add(getSharedPreferences("global", MODE_PRIVATE).getString(
				"version", packageInfo.versionName));

		VersionAdapter adapter = new VersionAdapter(list, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		VersionAdapter adapter = ((VersionAdapter) parent.getAdapter());

		// For example, installed "1.2" and stored "1.3" opens the update page, while "1.2" and
		// "1.2" does not.
		if (position == 1
				&& !adapter.getItem(0).equalsIgnoreCase(adapter.getItem(1))) {
			LinkUtil.openWeb(this,
					getResources().getString(R.string.UPDATE_URL));
		}
	}
}
