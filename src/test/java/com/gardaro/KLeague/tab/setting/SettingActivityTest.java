/*
 * Robolectric tests of the settings screen, which setUp starts with an empty intent after the test
 * server starts. Rows are found by name through the list adapter, skipping section headers that
 * are not SettingData, and tapped with performItemClick at that position. The tests follow each
 * row into its sub-screen, dialog or browser intent. They check what is saved on the server, in
 * the "setting" and "global" preferences, or in the notification channel. Pausing and resuming the
 * controller is how the tests make saved changes show in the rows.
 */
package com.gardaro.KLeague.tab.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaro.KLeague.KLeagueApplication;
import com.gardaro.basesoccer.R;
import com.gardaro.KLeague.network.KLeagueApi;
import com.gardaro.basesoccer.WebViewActivity;
import com.gardaro.basesoccer.adapter.SeparatedListAdapter;
import com.gardaro.basesoccer.model.LeagueData;
import com.gardaro.basesoccer.model.SettingData;
import com.gardaro.basesoccer.tab.setting.SettingCompanyActivity;
import com.gardaro.basesoccer.tab.setting.SettingInitializedActivity;
import com.gardaro.basesoccer.tab.setting.SettingLeagueListActivity;
import com.gardaro.basesoccer.tab.setting.SettingMyTeamActivity;
import com.gardaro.basesoccer.tab.setting.SettingNoticeActivity;
import com.gardaro.basesoccer.tab.setting.SettingVersionActivity;
import com.gardaro.host.Api;
import com.gardaro.host.Await;
import com.gardaro.host.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private KLeagueApi api;
	private ActivityController<SettingActivity> controller;
	private SettingActivity screen;
	private ListView list;

	@Before
	public void setUp() {
		Api.start();
		api = ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork();
		// As on a device, an intent that names an app that isn't installed can't be started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		controller = Screens.start(SettingActivity.class, new Intent());
		screen = controller.get();
		list = screen.findViewById(R.id.settingList);
	}

	/**
	 * position only returns indexes that hold SettingData, so the cast holds.
	 */
	private SettingData row(String name) {
		return (SettingData) list.getAdapter().getItem(position(name));
	}

	/**
	 * Linear scan for the first row with that name; an absent name fails the test with the name as
	 * its message.
	 */
	private int position(String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof SettingData && name.equals(((SettingData) list.getAdapter().getItem(i)).getName()))
				return i;
		throw new AssertionError(name);
	}

	private void tap(String name) {
		int position = position(name);
		// The view is null, and the position doubles as the id.
		list.performItemClick(null, position, position);
	}

	@Test
	public void theListHasItsFiveSectionsWithRowsDrawnByType() {
		SeparatedListAdapter adapter = (SeparatedListAdapter) list.getAdapter();
		// The section titles in order; the last one is empty and holds the company row, which the
		// company test reaches as the final item.
		assertEquals("[일반, 알림, 채널 구독, 서비스 정보, ]", adapter.sections.keySet().toString());
		assertEquals(SettingData.KEY_CHECK, row("관심경기 알림").getType());
		// With no cheer team saved the row shows the placeholder; once a team is set it shows "1"
		// with the love type.
		assertEquals("없음", row("내 응원팀").getDescription());
		View channel = adapter.getView(position("유튜브"), null, list);
		assertEquals(View.VISIBLE, channel.findViewById(R.id.setting_arrow).getVisibility());
		assertEquals(View.INVISIBLE, channel.findViewById(R.id.newIcon).getVisibility());
	}

	@Test
	public void myCheerTeamsOpenTheLeaguesWhoseTeamsToggleTheirHeart() throws Exception {
		tap("내 응원팀");
		// The tap only records an intent, so the sub-screen is started from that intent by hand.
		SettingMyTeamActivity myTeams = Screens.start(SettingMyTeamActivity.class, Screens.started(screen, SettingMyTeamActivity.class)).get();
		assertEquals("내 응원팀", ((TextView) myTeams.findViewById(R.id.leagueTitle)).getText().toString());
		assertTrue(Screens.shown(myTeams, R.id.backBtn));
		assertFalse(Screens.shown(myTeams, R.id.settingBtn));
		ListView leagues = myTeams.findViewById(R.id.leagueList);
		// Lists fill asynchronously, so the test waits for an adapter before clicking; position 1
		// is league K1.
		Await.until(() -> leagues.getAdapter() != null);
		leagues.performItemClick(null, 1, 1);
		Intent teamsIntent = Screens.started(myTeams, SettingLeagueListActivity.class);
		assertEquals("K1", ((LeagueData) teamsIntent.getSerializableExtra("leagueData")).getLeagueId());

		SettingLeagueListActivity teams = Screens.start(SettingLeagueListActivity.class, teamsIntent).get();
		ListView teamList = teams.findViewById(R.id.settingMyTeamList);
		Await.until(() -> teamList.getAdapter() != null);
		// Keeping the first adapter lets the wait detect the reload that follows a heart toggle.
		Object firstAdapter = teamList.getAdapter();
		teamList.performItemClick(null, 0, 0);
		assertEquals("응원팀으로 설정했습니다.", ShadowToast.getTextOfLatestToast());
		Await.until(() -> teamList.getAdapter() != firstAdapter);
		assertEquals(1, Api.<JSONObject>call(c -> api.getCheerTeamCount(c)).getInt("count"));

		// After resume the row must show the new count of one and the KEY_VALUE_LOVE_LINK type.
		controller.pause().resume();
		assertEquals("1", row("내 응원팀").getDescription());
		assertEquals(SettingData.KEY_VALUE_LOVE_LINK, row("내 응원팀").getType());
	}

	@Test
	public void theRefreshIntervalAndNotificationTypeAreChosenInADialog() {
		tap("자동 새로고침 주기");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Before any choice the dialog marks the row's value.
		ListView choices = dialog.getListView();
		// The choice marked as current before any click must equal the row's text.
		assertEquals(row("자동 새로고침 주기").getDescription(), choices.getAdapter().getItem(choices.getCheckedItemPosition()));
		// Item 1 is stored as index 1 in "refreshInterval" and shows as the second label.
		shadowOf(dialog).clickOnItem(1);
		assertEquals(1, screen.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("refreshInterval", -1));
		assertEquals("30초", row("자동 새로고침 주기").getDescription());

		NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel starts at high importance; item 0 of the method dialog lowers it to default.
		assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("SOCCER").getImportance());
		tap("알림 방법");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications.getNotificationChannel("SOCCER").getImportance());
	}

	@Test
	public void theAlarmChecksAreSavedAndFlipBackWhenRefusedOrFailed() throws Exception {
		// The check only turns true once the push settings have loaded, hence the wait.
		Await.until(() -> row("관심경기 알림").getIschecked());
		tap("관심경기 알림");
		// The tap flips the check at once, before the server answers.
		assertFalse(row("관심경기 알림").getIschecked());
		Await.until(() -> {
			try {
				return "N".equals(Api.<JSONObject>call(c -> api.getPushSetting(c)).getString("game_alarm"));
			} catch (Exception e) {
				return false;
			}
		});

		// Offline the change fails: an error toast shows and the check is set back to true.
		Api.offline(() -> {
			tap("내 응원팀 경기 알림");
			Await.until(() -> screen.getString(R.string.error_push_setting).equals(ShadowToast.getTextOfLatestToast()));
		});
		assertTrue(row("내 응원팀 경기 알림").getIschecked());

		// Without a device id the server refuses the change.
		String deviceId = screen.getSharedPreferences("global", 0).getString("uuid", null);
		screen.getSharedPreferences("global", 0).edit().remove("uuid").commit();
		tap("관심경기 알림");
		// The row was unchecked, so the tap shows it checked at once; the server's refusal must
		// then flip it back.
		assertTrue(row("관심경기 알림").getIschecked());
		Await.until(() -> !row("관심경기 알림").getIschecked());
		// The saved id is put back so the resume below and later requests use it.
		screen.getSharedPreferences("global", 0).edit().putString("uuid", deviceId).commit();

		controller.pause().resume();
		// After resume the rows must match the server: the team alarm stays on after its failed
		// change, and the game alarm stays off.
		Await.until(() -> row("내 응원팀 경기 알림").getIschecked() && !row("관심경기 알림").getIschecked());
	}

	@Test
	public void aResetIsConfirmedThenClearsThatPartAndTheCheerCount() throws Exception {
		// A cheer team is set first so the reset has a non-zero count to clear.
		Api.<JSONObject>call(c -> api.setFavoriteTeam(false, "울산", c));
		tap("설정 초기화");
		SettingInitializedActivity reset = Screens.start(SettingInitializedActivity.class, Screens.started(screen, SettingInitializedActivity.class)).get();
		ExpandableListView rows = reset.findViewById(R.id.settingInitializedList);
		// Child 0 of group 0 is the part reset here, and a confirmation dialog must be accepted
		// before the reset runs.
		reset.onChildClick(rows, null, 0, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Await.until(() -> "초기화에 성공했습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// Both the local "cheerCount_v2" and the server count must drop to zero; the default of -1
		// would expose a missing key.
		assertEquals(0, reset.getSharedPreferences("global", 0).getInt("cheerCount_v2", -1));
		assertEquals(0, Api.<JSONObject>call(c -> api.getCheerTeamCount(c)).getInt("count"));
	}

	@Test
	public void aChannelOpensItsAppWhereInstalledElseTheBrowser() {
		tap("유튜브");
		// With no matching app installed, the channel opens in WebViewActivity.
		assertEquals("https://www.youtube.com/@examplechannel", Screens.started(screen, WebViewActivity.class).getStringExtra("URL"));
		Intent app = new Intent(Intent.ACTION_VIEW).setPackage("com.google.android.youtube");
		// Registering an activity in that package with an https VIEW filter makes the same tap
		// resolve to the app, so the next intent targets that package; setUp's checkActivities
		// makes this matter.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
				new android.content.ComponentName("com.google.android.youtube", "Main"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
				new android.content.ComponentName("com.google.android.youtube", "Main"), new android.content.IntentFilter(Intent.ACTION_VIEW) {
					{
						addDataScheme("https");
						addCategory(Intent.CATEGORY_DEFAULT);
					}
				});
		tap("유튜브");
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(app.getPackage(), started.getPackage());
	}

	@Test
	public void theNoticeMarkGoesOnceTheNoticeIsOpened() {
		Api.start();
		// A stored notice timestamp in "global" must make the row show the new mark after resume.
		screen.getSharedPreferences("global", 0).edit().putString("notice", "2026-12-01 10:00:00").commit();
		controller.pause().resume();
		assertEquals(SettingData.KEY_NEW_LINK, row("공지사항").getType());
		tap("공지사항");
		SettingNoticeActivity notice = Screens.start(SettingNoticeActivity.class, Screens.started(screen, SettingNoticeActivity.class)).get();
		// The notice screen must load NOTICE_URL; having opened it clears the new mark at the next
		// resume.
		assertEquals(notice.getString(R.string.NOTICE_URL), shadowOf((android.webkit.WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl());
		controller.pause().resume();
		assertEquals(SettingData.KEY_LINK, row("공지사항").getType());
		notice.back(null);
		assertTrue(notice.isFinishing());
	}

	@Test
	public void theVersionRowsMarkANewerVersionThatOpensTheUpdate() {
		SettingVersionActivity same = Screens.start(SettingVersionActivity.class, new Intent()).get();
		ListView sameRows = same.findViewById(R.id.versionList);
		// Row 1 is the latest version. Before a newer version is stored, it hides its update text
		// and a tap starts nothing.
		assertEquals(View.INVISIBLE, sameRows.getAdapter().getView(1, null, sameRows).findViewById(R.id.updateText).getVisibility());
		sameRows.performItemClick(null, 1, 1);
		assertEquals(null, shadowOf(same).getNextStartedActivity());

		// Storing a higher "version" makes row 1 show it with a v prefix and open UPDATE_URL when
		// tapped.
		screen.getSharedPreferences("global", 0).edit().putString("version", "3.0.0").commit();
		SettingVersionActivity newer = Screens.start(SettingVersionActivity.class, new Intent()).get();
		ListView rows = newer.findViewById(R.id.versionList);
		View latest = rows.getAdapter().getView(1, null, rows);
		assertEquals("v3.0.0", ((TextView) latest.findViewById(R.id.versionInfo)).getText().toString());
		assertEquals(View.VISIBLE, latest.findViewById(R.id.updateText).getVisibility());
		rows.performItemClick(null, 1, 1);
		assertEquals(newer.getString(R.string.UPDATE_URL), Screens.started(newer, WebViewActivity.class).getStringExtra("URL"));
	}

	@Test
	public void theCompanyRowsOpenTheirLinks() {
		// The last list item is the company row.
		int last = list.getAdapter().getCount() - 1;
		list.performItemClick(null, last, last);
		SettingCompanyActivity company = Screens.start(SettingCompanyActivity.class, Screens.started(screen, SettingCompanyActivity.class)).get();
		ListView rows = company.findViewById(R.id.companyList);
		// Company row 0 is the homepage, and row 1 opens its link in WebViewActivity.
		assertEquals("홈페이지", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.companyTitle)).getText().toString());
		rows.performItemClick(null, 1, 1);
		assertEquals("https://x.com/examplestudio", Screens.started(company, WebViewActivity.class).getStringExtra("URL"));
		company.back(null);
		assertTrue(company.isFinishing());
	}
}
