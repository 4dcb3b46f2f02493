/*
 * Tests the league tab, the ranking list and the ranking detail screen. setUp starts the API and
 * keeps KLeagueApi so tests can set favourites and the league order before a screen opens. loaded
 * waits for the leagueList adapter, and rows turns the list into one string. In that string
 * section titles appear in brackets, followed by league ids; a visible mark adds ♥ when it is
 * drawn from love_2 and ★ otherwise. Several tests finish by checking the intent a screen started.
 */
package com.gardaro.basesoccer.tab.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaro.KLeague.KLeagueApplication;
import com.gardaro.KLeague.network.KLeagueApi;
import com.gardaro.KLeague.tab.setting.SettingOrderLeagueActivity;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.list.LeagueListActivity;
import com.gardaro.basesoccer.model.LeagueData;
import com.gardaro.basesoccer.tab.ranking.RankingActivity;
import com.gardaro.basesoccer.tab.ranking.RankingDetailActivity;
import com.gardaro.host.Api;
import com.gardaro.host.Await;
import com.gardaro.host.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LeagueAndRankingTest {
	/**
	 * The network client of the running application, used for the direct calls that set up each
	 * case.
	 */
	private KLeagueApi api;

	@Before
	public void setUp() {
		Api.start();
		api = ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork();
	}

	/**
	 * LeagueActivity and RankingActivity both use leagueList, so the helper serves both.
	 */
	private static ListView loaded(Activity screen) {
		ListView list = screen.findViewById(R.id.leagueList);
		Await.until(() -> list.getAdapter() != null);
		return list;
	}

	/** The section titles and league names in order, with a mark after each marked league. */
	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row view is built because the mark's visibility is only known from the bound
			// view; a hidden mark adds nothing to the string.
			View row = adapter.getView(i, null, list);
			if (adapter.getItem(i) instanceof LeagueData) {
				rows.append(((LeagueData) adapter.getItem(i)).getLeagueId());
				ImageView mark = row.findViewById(R.id.leagueItemAccecsory);
				if (mark.getVisibility() == View.VISIBLE)
					rows.append(shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.love_2 ? "♥" : "★");
			} else {
				// Items that are not LeagueData are section titles and are written through
				// toString.
				rows.append('[').append(adapter.getItem(i)).append(']');
			}
			rows.append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void theLeagueTabListsGroupsInOrderWithHeartsAndFavouriteMarks() {
		// These calls fix the server's favourite state before the screen opens, so the marks in
		// the expected string are predictable.
		Api.<JSONObject>call(c -> api.setFavoriteTeam(false, "울산", c));
		Api.<JSONObject>call(c -> api.setFavoriteLeague(false, "K2", c));
		Api.<JSONObject>call(c -> api.setFavoriteLeague(false, "K1", c));
		ActivityController<LeagueActivity> controller = Screens.start(LeagueActivity.class, new Intent());
		LeagueActivity screen = controller.get();
		// the World Cup group has no league and is left out; a cheered team's league shows the heart
		assertEquals("[K리그] K1♥ K2★ [잉글랜드] EPL [AFC] ACL", rows(loaded(screen)));

		// Puts ACL first. pause and resume make the screen reload, after which the list starts
		// with the AFC section.
		Api.<JSONObject>call(c -> api.setLeagueOrder("ACL:Y,KLEAGUE:Y,ENGLAND:Y,WORLD:Y,", c));
		controller.pause().resume();
		Await.until(() -> rows(loaded(screen)).startsWith("[AFC]"));

		ListView list = loaded(screen);
		// Position 1 is the first league under the first section, which is ACL after the reorder.
		list.performItemClick(null, 1, 1);
		assertEquals("ACL", ((LeagueData) Screens.started(screen, LeagueListActivity.class).getSerializableExtra("leagueData")).getLeagueId());
		screen.setting(null);
		Screens.started(screen, SettingOrderLeagueActivity.class);
	}

	@Test
	public void aFailedLoadShowsTheNetworkErrorAndRetryReloads() {
		LeagueActivity[] screen = new LeagueActivity[1];
		Api.offline(() -> {
			screen[0] = Screens.start(LeagueActivity.class, new Intent()).get();
			Await.until(() -> Screens.shown(screen[0], R.id.networkErrorWrap));
		});
		screen[0].refreshForNetworkError(null);
		Await.until(() -> !Screens.shown(screen[0], R.id.networkErrorWrap));
	}

	@Test
	public void aRankingShowsTheTeamAndPlayerPagesAndTogglesTheFavourite() {
		RankingActivity ranking = Screens.start(RankingActivity.class, new Intent()).get();
		ListView list = loaded(ranking);
		// Position 1 is the first league in the ranking list, which opens its detail as K리그1.
		list.performItemClick(null, 1, 1);
		RankingDetailActivity detail = Screens.start(RankingDetailActivity.class, Screens.started(ranking, RankingDetailActivity.class)).get();
		assertEquals("K리그1", ((TextView) detail.findViewById(R.id.leagueTitle)).getText().toString());
		WebView web = detail.findViewById(R.id.webview);
		// The team page loads first, with the team tab in white.
		Await.until(() -> "https://rank.example/K1/team".equals(shadowOf(web).getLastLoadedUrl()));
		TextView team = detail.findViewById(R.id.teamRank);
		TextView player = detail.findViewById(R.id.playerRank);
		assertEquals(detail.getColor(R.color.white), team.getCurrentTextColor());
		// Switching to the player page swaps the tab colours: player white, team grey.
		detail.viewPersonRanking(null);
		assertEquals("https://rank.example/K1/player", shadowOf(web).getLastLoadedUrl());
		assertEquals(detail.getColor(R.color.white), player.getCurrentTextColor());
		assertEquals(detail.getColor(R.color.c_999999), team.getCurrentTextColor());

		// Two toggles go on and then off, and each waits for the button's drawable because the
		// answer arrives asynchronously.
		detail.toggleFavorite(null);
		Await.until(() -> R.drawable.btn_favorite_on == shadowOf(detail.findViewById(R.id.favoriteBtn).getBackground()).getCreatedFromResId());
		detail.toggleFavorite(null);
		Await.until(() -> R.drawable.btn_favorite_off == shadowOf(detail.findViewById(R.id.favoriteBtn).getBackground()).getCreatedFromResId());

		detail.league(null);
		assertEquals("K1", ((LeagueData) Screens.started(detail, LeagueListActivity.class).getSerializableExtra("leagueData")).getLeagueId());
	}

	@Test
	public void theFavouriteOfACheeredLeagueFollowsTheInterestFlag() throws Exception {
		Api.<JSONObject>call(c -> api.setFavoriteTeam(false, "첼시", c));
		// Entry 0 of the second group is the league passed to the detail screen here.
		LeagueData epl = new LeagueData(Api.<org.json.JSONArray>call(c -> api.listForLeague(c)).getJSONObject(1).getJSONArray("list").getJSONObject(0));
		RankingDetailActivity detail = Screens.start(RankingDetailActivity.class, new Intent().putExtra("leagueData", epl)).get();
		detail.toggleFavorite(null);
		Await.until(() -> R.drawable.btn_favorite_on == shadowOf(detail.findViewById(R.id.favoriteBtn).getBackground()).getCreatedFromResId());
		// After the toggle, the league's interest flag on the server must be Y.
		assertEquals("Y", Api.<org.json.JSONArray>call(c -> api.listForLeague(c)).getJSONObject(1).getJSONArray("list").getJSONObject(0).getString("interest_league_yn"));
	}

	@Test
	public void leavingBeforeTheRankingLinksAnswerIsSafe() throws Exception {
		LeagueData k1 = new LeagueData(Api.<org.json.JSONArray>call(c -> api.listForLeague(c)).getJSONObject(0).getJSONArray("list").getJSONObject(0));
		// The screen is destroyed before its ranking links answer. Api.idle then delivers the
		// answer, and the test passes if nothing throws.
		Robolectric.buildActivity(RankingDetailActivity.class, new Intent().putExtra("leagueData", k1)).create().destroy();
		Api.idle();
	}

	@Test
	public void aRightSwipeFromTheLeftEdgeGoesBack() throws Exception {
		LeagueData k1 = new LeagueData(Api.<org.json.JSONArray>call(c -> api.listForLeague(c)).getJSONObject(0).getJSONArray("list").getJSONObject(0));
		RankingDetailActivity detail = Screens.start(RankingDetailActivity.class, new Intent().putExtra("leagueData", k1)).get();
		// Down at x 20 near the left edge, then moves of 100 px every 10 ms to x 420 and up; this
		// rightward swipe must finish the screen.
		detail.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 500, 0));
		for (int step = 1; step <= 4; step++)
			detail.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, 20 + 100 * step, 500, 0));
		detail.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 420, 500, 0));
		assertTrue(detail.isFinishing());
	}
}
