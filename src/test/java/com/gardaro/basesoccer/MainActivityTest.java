/*
 * Drives the main tabbed screen under Robolectric through the Screens and Await helpers. Each test
 * builds a fresh MainActivity with Screens.main() and checks one thing: the child activity each
 * tab hosts, the one-shot coachmark, the icons set from the info and live answers, tab choice by
 * intent, or the back-key toast. State lives in the "global" and "setting" SharedPreferences, so a
 * second Screens.main() in the same test sees what the first one wrote.
 */
package com.gardaro.basesoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.gardaro.KLeague.tab.setting.SettingActivity;
import com.gardaro.KLeague.tab.theme.ThemeActivity;
import com.gardaro.basesoccer.tab.home.HomeActivity;
import com.gardaro.basesoccer.tab.league.LeagueActivity;
import com.gardaro.basesoccer.tab.ranking.RankingActivity;
import com.gardaro.host.Await;
import com.gardaro.host.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void theFiveTabsRunTheirScreensInOrder() {
		MainActivity main = Screens.main();
		TabHost tabHost = main.getTabHost();
		assertEquals(5, tabHost.getTabWidget().getTabCount());
		Class<?>[] screens = {HomeActivity.class, ThemeActivity.class, LeagueActivity.class, RankingActivity.class, SettingActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// selectTab takes a 1-based index, so loop index i selects tab i + 1 and is compared
			// with screens[i].
			main.selectTab(i + 1);
			assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	@Test
	public void theCoachmarkShowsUntilItIsTappedOnce() {
		MainActivity main = Screens.main();
		assertTrue(Screens.shown(main, R.id.coachmark));
		main.findViewById(R.id.coachmark).performClick();
		assertFalse(Screens.shown(main, R.id.coachmark));
		// A second main built in the same test reads the same preferences, so the tap is
		// remembered beyond one activity instance.
		assertFalse(Screens.shown(Screens.main(), R.id.coachmark));
	}

	@Test
	public void infoAndTabAnswersSetTheLiveAndNewIcons() {
		MainActivity main = Screens.main();
		SharedPreferences global = main.getSharedPreferences("global", Context.MODE_PRIVATE);
		// The info answer arrives asynchronously, so the test waits for both keys before reading
		// any preference.
		Await.until(() -> global.contains("version") && global.contains("maintainance"));
		// The live icon is set by a separate answer, so it needs its own wait.
		Await.until(() -> Screens.shown(main, R.id.iconLive));
		assertEquals("Y", global.getString("live", ""));
		assertEquals("N", global.getString("maintainance", ""));
		assertTrue(global.getBoolean("home_ext_active_yn", false));
		// The notice time from info.yam is unseen, so the new icon shows until Settings marks it.
		assertTrue(Screens.shown(main, R.id.iconNew));
		// commit writes synchronously, so the notice is marked as seen before the Settings tab
		// resumes.
		main.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("lastUpdateNotice", global.getString("notice", "")).commit();
		// The Settings tab marks it on resume, through the tab's parent.
		main.selectTab(5);
		assertFalse(Screens.shown(main, R.id.iconNew));
	}

	@Test
	public void theLiveRuleFollowsTheAnswer() throws Exception {
		MainActivity main = Screens.main();
		// With live "N" and no live_date in the answer, live_date falls back to the fixed default
		// asserted below; with "Y" the date from the answer is stored.
		main.onLiveDataLoadComplete(new JSONObject("{\"live\":\"N\"}"));
		assertFalse(Screens.shown(main, R.id.iconLive));
		assertEquals("1982-08-22", main.getSharedPreferences("global", 0).getString("live_date", ""));
		main.onLiveDataLoadComplete(new JSONObject("{\"live\":\"Y\",\"live_date\":\"2026-05-05\"}"));
		assertTrue(Screens.shown(main, R.id.iconLive));
		assertEquals("2026-05-05", main.getSharedPreferences("global", 0).getString("live_date", ""));
	}

	@Test
	public void anIntentWithATabSelectsItAndTappingHomeAgainReturnsToToday() {
		MainActivity main = Screens.main();
		// The "tab" extra is 1-based while getCurrentTab is 0-based, so extra 3 becomes index 2.
		main.onNewIntent(new Intent().putExtra("tab", 3));
		assertEquals(2, main.getTabHost().getCurrentTab());

		main.selectTab(1);
		Activity home = Screens.home(main);
		TextView day = home.findViewById(R.id.homeTitleDay);
		String today = day.getText().toString();
		((HomeActivity) home).next(null);
		assertFalse(today.equals(day.getText().toString()));
		// Clicking the first tab widget while Home is already showing brings the title back to the
		// day shown at first.
		main.getTabHost().getTabWidget().getChildAt(0).performClick();
		assertEquals(today, day.getText().toString());
	}

	@Test
	public void backOnceShowsTheExitToast() {
		MainActivity main = Screens.main();
		Activity home = Screens.home(main);
		// A single back press only shows the toast; the test does not expect the screen to finish.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
	}
}
