/*
 * Tests the home tab inside MainActivity: the day's game list with its sections and total, live
 * refresh, date moves, error retry, the link buttons and the ad slot. open() fills main, home and
 * list and must run first in each test. total reads the count row inside the list, and awaitTotal
 * idles the API and then waits for a given total. The refresh test edits the shared ApiServer data
 * by reflection and restores it in a finally block.
 */
package com.gardaro.basesoccer.tab.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaro.basesoccer.MainActivity;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.WebViewActivity;
import com.gardaro.basesoccer.detailView.GameDetailViewActivity;
import com.gardaro.basesoccer.media.MediaActivity;
import com.gardaro.basesoccer.model.GameData;
import com.gardaro.host.Api;
import com.gardaro.host.Await;
import com.gardaro.host.Screens;
import com.gardaro.stub.ApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * These fields stay null until open() runs.
	 */
	private MainActivity main;
	private HomeActivity home;
	private ListView list;

	private void open() {
		main = Screens.main();
		home = (HomeActivity) Screens.home(main);
		list = home.findViewById(R.id.homeList);
	}

	private String total() {
		return ((TextView) list.findViewById(R.id.homeTotalCount)).getText().toString();
	}

	/**
	 * Idling first lets pending requests answer before the wait starts.
	 */
	private void awaitTotal(String text) {
		Api.idle();
		Await.until(() -> total().equals(text));
	}

	@Test
	public void showsTheDaysGamesInSectionsAndARowOpensTheGame() {
		open();
		awaitTotal("총 4 경기");
		ListAdapter adapter = list.getAdapter();
		// header, KLEAGUE section with 3 games, ENGLAND section with 1 game, footer
		assertEquals(8, adapter.getCount());
		// Position 3 is the second game of the first section: 0 is the header, 1 the section
		// title, and 2 and 3 are games.
		GameData live = (GameData) adapter.getItem(3);
		assertEquals("LIVE", live.getRunningStatus());
		list.performItemClick(list.getChildAt(0), 3, 3);
		Intent detail = Screens.started(home, GameDetailViewActivity.class);
		assertEquals(live.getGameKey(), ((GameData) detail.getSerializableExtra("gameData")).getGameKey());
	}

	@Test
	public void theRefreshButtonReloadsTheDayAndChecksLive() throws Exception {
		open();
		awaitTotal("총 4 경기");
		Api.idle();
		// The live game scores on the stand-in.
		Field field = ApiServer.class.getDeclaredField("data");
		field.setAccessible(true);
		JsonObject live = null;
		for (JsonElement game : ((JsonObject) field.get(ApiServer.start())).getAsJsonArray("games"))
			if (game.getAsJsonObject().get("game_key").getAsString().equals("G101"))
				live = game.getAsJsonObject();
		// The old score is kept because the data outlives this test, and the finally block puts it
		// back.
		String score = live.get("home_score").getAsString();
		live.addProperty("home_score", "2");
		try {
			ArrayList<View> refresh = new ArrayList<>();
			// The refresh button is found by its ↻ text anywhere in the window.
			home.getWindow().getDecorView().findViewsWithText(refresh, "↻", View.FIND_VIEWS_WITH_TEXT);
			refresh.get(0).performClick();
			SharedPreferences global = main.getSharedPreferences("global", Context.MODE_PRIVATE);
			// Right after the click, live_date still holds its earlier value. Once the live check
			// answers, live becomes Y and live_date changes, which is the condition the last wait
			// checks.
			assertEquals("1982-08-22", global.getString("live_date", ""));
			Api.idle();
			Await.until(() -> "2".equals(((GameData) list.getAdapter().getItem(3)).getHomeTeamData().getScore()));
			// The bound row view must also show the new score, not just the item data.
			assertEquals("2", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.homeItemHomeScore)).getText().toString());
			Await.until(() -> "Y".equals(global.getString("live", "")) && !"1982-08-22".equals(global.getString("live_date", "")));
		} finally {
			live.addProperty("home_score", score);
		}
	}

	@Test
	public void theDateMovesAndAnEmptyDayLeadsToTheNextGame() {
		open();
		awaitTotal("총 4 경기");
		// The next day has no games and shows the alert. goNextDate jumps to the next day that has
		// a game, which has one, and two steps back pass through the empty day to the start.
		home.next(null);
		awaitTotal("총 0 경기");
		assertTrue(Screens.shown(home, R.id.homeAlertNoGame));
		home.goNextDate(null);
		awaitTotal("총 1 경기");
		assertFalse(Screens.shown(home, R.id.homeAlertNoGame));
		home.prev(null);
		awaitTotal("총 0 경기");
		home.prev(null);
		awaitTotal("총 4 경기");
	}

	@Test
	public void aFailedLoadShowsTheNetworkErrorAndRetryReloads() {
		open();
		awaitTotal("총 4 경기");
		Api.offline(() -> {
			// Offline, the retry itself fails and shows the error. Back online, the same call
			// hides it.
			home.refreshForNetworkError(null);
			Await.until(() -> Screens.shown(home, R.id.networkErrorWrap));
		});
		home.refreshForNetworkError(null);
		Await.until(() -> !Screens.shown(home, R.id.networkErrorWrap));
	}

	@Test
	public void theGossipAndTheExtButtonsOpenTheirLinks() {
		open();
		// The marquee is in the list header, so it is found through the list.
		TextView gossip = list.findViewById(R.id.customMarquee1);
		Await.until(() -> gossip.getText().length() > 0);
		gossip.performClick();
		assertEquals("https://news.example/gossip", Screens.started(home, WebViewActivity.class).getStringExtra("URL"));

		Await.until(() -> Screens.shown(home, R.id.homeExtBtn) && Screens.shown(home, R.id.homeExtRightBtn));
		home.findViewById(R.id.homeExtBtn).performClick();
		assertEquals("https://event.example/left", Screens.started(home, WebViewActivity.class).getStringExtra("URL"));
		// The right button's new marker shows until that button is clicked. Running
		// setHomeExtButton again keeps it hidden, so the clicked state is remembered.
		assertTrue(Screens.shown(home, R.id.homeExtRightNew));
		home.findViewById(R.id.homeExtRightBtn).performClick();
		assertEquals("https://media.example/home", Screens.started(home, MediaActivity.class).getStringExtra("URL"));
		assertFalse(Screens.shown(home, R.id.homeExtRightNew));
		home.setHomeExtButton();
		assertFalse(Screens.shown(home, R.id.homeExtRightNew));
	}

	@Test
	public void theAdSlotShowsTheApisHtmlOrElseTheAdFitBanner() throws InterruptedException {
		// AdvManager skips any ad load within 500 ms of the last one, in any screen.
		Thread.sleep(600);
		open();
		awaitTotal("총 4 경기");
		android.view.ViewGroup homeAd = home.findViewById(R.id.adv_wrap);
		Await.until(() -> homeAd.getChildCount() > 0);
		// The API supplies HTML for the home slot, so the slot's first child is a WebView loaded
		// with that text.
		android.webkit.WebView html = (android.webkit.WebView) homeAd.getChildAt(0);
		assertTrue(org.robolectric.Shadows.shadowOf(html).getLastLoadDataWithBaseURL().data.contains("K리그 홈 광고"));

		list.performItemClick(null, 3, 3);
		// Waits past the 500 ms ad gap again before the detail screen loads its own ad.
		Thread.sleep(600);
		GameDetailViewActivity detail = Screens.start(GameDetailViewActivity.class, Screens.started(home, GameDetailViewActivity.class)).get();
		android.view.ViewGroup detailAd = detail.findViewById(R.id.adv_wrap);
		Await.until(() -> detailAd.getChildCount() > 0);
		// The detail slot gets no HTML, so a BannerAdView fills it instead.
		assertTrue(detailAd.getChildAt(0) instanceof com.kakao.adfit.ads.ba.BannerAdView);
	}
}
