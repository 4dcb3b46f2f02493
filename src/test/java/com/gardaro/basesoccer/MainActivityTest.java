package com.gardaro.basesoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.gardaro.basesoccer.tab.home.HomeActivity;
import com.gardaro.host.Api;
import com.gardaro.host.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() {
		Api.start();
	}

	@Test
	public void showsFiveTabsWithHomeFirst() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabHost = main.getTabHost();
		assertEquals(5, tabHost.getTabWidget().getTabCount());
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof HomeActivity);
		ListView list = home.findViewById(R.id.homeList);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
	}
}
