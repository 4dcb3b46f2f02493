/*
 * Drives the month-list screens for a team, a theme and a league under Robolectric, against the
 * API that Api.start brings up and Api.offline cuts off for the length of a block. Each test opens
 * a screen with its model in the intent and then checks several things: the day rows and footer
 * total, month moves, the cheer or favourite toggle, the link button and recovery after a failed
 * load. The helpers read a title, the footer total and the loaded game keys. Loads are
 * asynchronous, so every navigation step is followed by Api.idle or an Await.until before anything
 * is asserted.
 */
package com.gardaro.basesoccer.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardaro.KLeague.KLeagueApplication;
import com.gardaro.basesoccer.P;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.WebViewActivity;
import com.gardaro.basesoccer.model.GameData;
import com.gardaro.basesoccer.model.LeagueData;
import com.gardaro.basesoccer.model.TeamData;
import com.gardaro.basesoccer.model.ThemeData;
import com.gardaro.basesoccer.tab.ranking.RankingDetailActivity;
import com.gardaro.host.Api;
import com.gardaro.host.Await;
import com.gardaro.host.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MonthListsTest {
	/**
	 * Reads the shown text of the view with this id, which must be a TextView; if the id is not in
	 * the layout, findViewById returns null and the call throws.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The total line belongs to the list footer rather than the activity layout, so it is looked
	 * up through getListFooterView.
	 */
	private static String total(DateListBaseActivity screen) {
		return ((TextView) screen.getListFooterView().findViewById(R.id.homeTotalCount)).getText().toString();
	}

	/** The rows of the month once loaded: each day's title, then its games' keys. */
	private static String rows(DateListBaseActivity screen) {
		// Waits for either outcome of the first load, so a month without games does not block
		// until the timeout.
		Await.until(() -> screen.getListAdapter() != null || Screens.shown(screen, R.id.teamAlertNoGame));
		StringBuilder rows = new StringBuilder();
		ListAdapter adapter = screen.getListView().getAdapter();
		// With no adapter, as on a month without games, the loop does not run and the result is an
		// empty string.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Only GameData items add text; every other row is skipped, so a loaded month gives
			// space-separated keys such as "G101 G102".
			if (item instanceof GameData)
				rows.append(((GameData) item).getGameKey()).append(' ');
		}
		return rows.toString().trim();
	}

	/** Pulls to refresh and tells whether the spinner has stopped once the load has ended. */
	private static boolean refreshStops(DateListBaseActivity screen) {
		// Turning the spinner on first means a false result later can only come from the load path
		// switching it off.
		screen.swipeRefreshLayout.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
		// Lets the pending request answer or fail before the spinner is read.
		Api.idle();
		return !screen.swipeRefreshLayout.isRefreshing();
	}

	/**
	 * Builds a team that is not yet cheered, with "<name> FC" as its display name; the name is
	 * placed into the JSON text as is, so it must not contain quotes.
	 */
	private static TeamData team(String name) throws Exception {
		return new TeamData(new JSONObject("{\"name\":\"" + name + "\",\"display_name\":\"" + name + " FC\",\"eng_name\":\"\",\"score\":\"0\","
				+ "\"wiki_link\":\"\",\"cheer_yn\":\"N\"}"));
	}

	@Test
	public void aTeamsMonthListsItsGamesByDayAndTheMonthMoves() throws Exception {
		TeamActivity screen = Screens.start(TeamActivity.class, new Intent().putExtra("teamData", team("울산"))).get();
		assertEquals("울산 FC", text(screen, R.id.teamTitle));
		assertTrue(rows(screen).contains("G101"));
		// Position 0 is a day section, and its title must read as a day number followed by a
		// weekday in parentheses.
		String section = ((TextView) screen.getListView().getAdapter().getView(0, null, screen.getListView())
				.findViewById(R.id.team_section_title)).getText().toString();
		assertTrue(section, section.matches("\\d+일 \\([월화수목금토일]\\)"));
		assertTrue(total(screen).matches("총 \\d+ 경기"));

		// Kept so that the title can be compared after todayMonth returns to the current month.
		String month = text(screen, R.id.monthTitle);
		// One month at a time: the screen shows whichever answer comes last.
		for (int i = 0; i < 4; i++) {
			// After four steps back the API has no games for this team, and the screen must show
			// the no-game alert instead of a list.
			screen.prev(null);
			Api.idle();
		}
		assertTrue(Screens.shown(screen, R.id.teamAlertNoGame));
		// A refresh on an empty month must still stop the spinner.
		assertTrue(refreshStops(screen));
		// The title changes at once, before the API is idled, while the no-game alert clears only
		// after the reload answers.
		screen.todayMonth(null);
		assertEquals(month, text(screen, R.id.monthTitle));
		Api.idle();
		assertFalse(Screens.shown(screen, R.id.teamAlertNoGame));
	}

	@Test
	public void theMonthRollsOverTheYearsEnd() throws Exception {
		TeamActivity screen = Screens.start(TeamActivity.class, new Intent().putExtra("teamData", team("울산"))).get();
		// Sets the year-month field directly, without a load. prev from January must give December
		// of the year before, and next must give January again, with the title showing the month
		// without a leading zero.
		screen.cMonth = "202601";
		screen.prev(null);
		assertEquals("202512", screen.cMonth);
		assertEquals("2025년 12월", text(screen, R.id.monthTitle));
		screen.next(null);
		assertEquals("2026년 1월", text(screen, R.id.monthTitle));
	}

	@Test
	public void theCheerToggleCountsForSettingsAndBackReturnsTheTeam() throws Exception {
		TeamActivity screen = Screens.start(TeamActivity.class, new Intent().putExtra("teamData", team("포항"))).get();
		// The toggle answers asynchronously, so the test waits for its toast before checking the
		// button and the preference.
		screen.toggleLove(null);
		Await.until(() -> "응원팀으로 설정했습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.btn_love_on, shadowOf(screen.findViewById(R.id.teamLove).getBackground()).getCreatedFromResId());
		// A single toggle from a fresh state brings the cheer count kept in the "global"
		// preferences to 1.
		assertEquals(1, screen.getSharedPreferences("global", 0).getInt(P.KEY_CHEER_COUNT, 0));
		// back returns RESULT_OK with the updated TeamData, which now reports itself as cheered.
		screen.back(null);
		assertTrue(((TeamData) shadowOf(screen).getResultIntent().getSerializableExtra("teamData")).isCheer());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void wikiOpensTheTeamsPageOrTheNoPageAddress() throws Exception {
		TeamData pohang = team("포항");
		// A team with a wiki link opens that page; a team with an empty link, such as the one
		// built by team(), opens the fixed no-page address instead.
		pohang.setWikiLink("https://wiki.example/포항");
		TeamActivity screen = Screens.start(TeamActivity.class, new Intent().putExtra("teamData", pohang)).get();
		screen.wiki(null);
		assertEquals("https://wiki.example/포항", Screens.started(screen, WebViewActivity.class).getStringExtra("URL"));
		TeamActivity seoul = Screens.start(TeamActivity.class, new Intent().putExtra("teamData", team("서울"))).get();
		seoul.wiki(null);
		assertEquals("http://nopage.example/nopage.html", Screens.started(seoul, WebViewActivity.class).getStringExtra("URL"));
	}

	@Test
	public void aFailedLoadShowsTheNetworkErrorAndRetryReloads() throws Exception {
		Api.start();
		TeamData team = team("울산");
		// A one-element array lets the lambda hand the screen back to the test.
		TeamActivity[] screen = new TeamActivity[1];
		// Only the first load runs offline, so the error view appears; the retry after the block
		// runs online and hides it again.
		Api.offline(() -> {
			screen[0] = Screens.start(TeamActivity.class, new Intent().putExtra("teamData", team)).get();
			Await.until(() -> Screens.shown(screen[0], R.id.networkErrorWrap));
		});
		screen[0].refreshForNetworkError(null);
		Await.until(() -> !Screens.shown(screen[0], R.id.networkErrorWrap));
	}

	@Test
	public void aLeaguesMonthTogglesTheFavouriteLeagueAndOpensItsRanking() throws Exception {
		Api.start();
		// Api.call runs a callback-style network call and returns its answer. Entry 1 of the first
		// group's list is the league shown as K리그2.
		JSONArray groups = Api.call(c -> ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork().listForLeague(c));
		LeagueData k2 = new LeagueData(groups.getJSONObject(0).getJSONArray("list").getJSONObject(1));
		LeagueListActivity screen = Screens.start(LeagueListActivity.class, new Intent().putExtra("leagueData", k2)).get();
		assertEquals("K리그2", text(screen, R.id.teamTitle));
		rows(screen);
		screen.toggleLove(null);
		Await.until(() -> R.drawable.btn_favorite_on == shadowOf(screen.findViewById(R.id.teamLove).getBackground()).getCreatedFromResId());
		// Reading the list again confirms that the toggle reached the server and not only the
		// button.
		JSONArray after = Api.call(c -> ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork().listForLeague(c));
		assertEquals("Y", after.getJSONObject(0).getJSONArray("list").getJSONObject(1).getString("interest_league_yn"));
		// On a league screen, the link button opens that league's ranking detail instead of a web
		// page.
		screen.wiki(null);
		assertEquals("K2", ((LeagueData) Screens.started(screen, RankingDetailActivity.class).getSerializableExtra("leagueData")).getLeagueId());
	}

	@Test
	public void aThemesMonthListsItsTeamsGamesAndCheersTheTeam() throws Exception {
		Api.start();
		JSONArray themes = Api.call(c -> ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork().listForTheme(c));
		// Entry 1 of the theme list is the theme whose title is checked next.
		ThemeData jeonbuk = new ThemeData(themes.getJSONObject(1));
		PersonActivity screen = Screens.start(PersonActivity.class, new Intent().putExtra("themeData", jeonbuk)).get();
		assertEquals("전북", text(screen, R.id.teamTitle));
		assertTrue(rows(screen).contains("G101"));
		screen.toggleLove(null);
		Await.until(() -> "관심주제로 설정했습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// The theme toggle must also raise the cheered-team count that the API reports.
		JSONObject count = Api.call(c -> ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork().getCheerTeamCount(c));
		assertEquals(1, count.getInt("count"));
		for (int i = 0; i < 4; i++) {
			screen.prev(null);
			Api.idle();
		}
		assertTrue(Screens.shown(screen, R.id.teamAlertNoGame));
		assertTrue(refreshStops(screen));
	}

	@Test
	public void aRefreshThatFailsStopsTheSpinnerOnEachMonthList() throws Exception {
		Api.start();
		JSONArray groups = Api.call(c -> ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork().listForLeague(c));
		JSONArray themes = Api.call(c -> ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork().listForTheme(c));
		// All three screen types share DateListBaseActivity, so one loop can check the refresh on
		// each.
		DateListBaseActivity[] screens = {
				Screens.start(TeamActivity.class, new Intent().putExtra("teamData", team("울산"))).get(),
				Screens.start(PersonActivity.class, new Intent().putExtra("themeData", new ThemeData(themes.getJSONObject(1)))).get(),
				Screens.start(LeagueListActivity.class, new Intent().putExtra("leagueData",
						new LeagueData(groups.getJSONObject(0).getJSONArray("list").getJSONObject(0)))).get()};
		for (DateListBaseActivity screen : screens) {
			// Waits for the online first load before the network is cut.
			rows(screen);
			// The class name is the assertion message, so a failure names the screen whose spinner
			// kept turning.
			Api.offline(() -> assertTrue(screen.getClass().getSimpleName(), refreshStops(screen)));
		}
	}
}
