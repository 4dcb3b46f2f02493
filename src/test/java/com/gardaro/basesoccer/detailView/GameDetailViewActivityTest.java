/*
 * Checks the game detail screen, opened as a user would from a tapped row of today's Home list, or
 * built directly from a GameData in an intent. Tests read the rendered texts and drawable ids and
 * follow the WebViewActivity and TeamActivity intents the screen starts. They also check the
 * result it returns, the remaining-time text at set start times, and broadcast rows by kind.
 * Favourite state is shared with the Home list, so a toggle on the detail screen shows up there as
 * a new section.
 */
package com.gardaro.basesoccer.detailView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.WebViewActivity;
import com.gardaro.basesoccer.adapter.BroadcastAdapter;
import com.gardaro.basesoccer.list.TeamActivity;
import com.gardaro.basesoccer.model.BroadcastData;
import com.gardaro.basesoccer.model.GameData;
import com.gardaro.basesoccer.model.TeamData;
import com.gardaro.basesoccer.tab.home.HomeActivity;
import com.gardaro.host.Await;
import com.gardaro.host.Screens;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameDetailViewActivityTest {
	/** Opens the game at a row of today's Home list as a tap does. */
	private static GameDetailViewActivity openFromHome(int row) {
		HomeActivity home = (HomeActivity) Screens.home(Screens.main());
		ListView list = home.findViewById(R.id.homeList);
		// Home fills its list asynchronously; waiting for more than row positions makes sure the
		// tapped position exists, header rows included.
		Await.until(() -> list.getAdapter().getCount() > row);
		// The row index is passed as both position and id, and the clicked view is null.
		list.performItemClick(null, row, row);
		// The detail screen is built from the exact intent Home started, so it gets the same
		// GameData and position extras a tap sends.
		return Screens.start(GameDetailViewActivity.class, Screens.started(home, GameDetailViewActivity.class)).get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int image(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheLiveGameAndItsBroadcasts() {
		GameDetailViewActivity detail = openFromHome(3);
		assertEquals("16:30", text(detail, R.id.gameTime));
		assertEquals("K리그1 33라운드 @문수축구경기장", text(detail, R.id.gameStadium));
		assertEquals("울산 HD", text(detail, R.id.detailItemHomeText));
		// The leading home score turns red while the away score stays white.
		assertEquals(detail.getColor(R.color.c_db0000), ((TextView) detail.findViewById(R.id.detailItemHomeScore)).getCurrentTextColor());
		assertEquals(detail.getColor(R.color.white), ((TextView) detail.findViewById(R.id.detailItemAwayScore)).getCurrentTextColor());
		assertEquals(R.drawable.detail_item_status_live, image(detail, R.id.gameStatus));
		assertEquals(R.drawable.detail_second_half, image(detail, R.id.homeStatus));
		assertEquals(R.drawable.btn_kl_preview, image(detail, R.id.btnAnalyticStrategy));
		assertEquals("경기 진행 중", text(detail, R.id.gameAlerter));

		ListView broadcasts = detail.findViewById(R.id.detailBroadcastList);
		assertEquals(2, broadcasts.getAdapter().getCount());
		View kbs = broadcasts.getAdapter().getView(0, null, broadcasts);
		// Tapping a broadcast row opens its link in the browser through the "URL" extra.
		broadcasts.performItemClick(kbs, 0, 0);
		assertEquals("https://tv.example/kbs", Screens.started(detail, WebViewActivity.class).getStringExtra("URL"));

		detail.goRelativeNews(null);
		assertEquals("https://news.example/g101", Screens.started(detail, WebViewActivity.class).getStringExtra("URL"));
		detail.goAnalyticStrategy(null);
		// For a game in progress the analysis link carries yam_type=preview; an ended game gets
		// review, as the next test shows.
		assertTrue(Screens.started(detail, WebViewActivity.class).getStringExtra("URL").contains("yam_type=preview"));
	}

	@Test
	public void anEndedGameOpensItsRecordAndItsHighlight() {
		GameDetailViewActivity detail = openFromHome(2);
		assertEquals("경기 종료", text(detail, R.id.gameAlerter));
		detail.goAnalyticStrategy(null);
		assertTrue(Screens.started(detail, WebViewActivity.class).getStringExtra("URL").contains("yam_type=review"));
		ListView broadcasts = detail.findViewById(R.id.detailBroadcastList);
		// For an ended game the first broadcast row opens the highlight link.
		broadcasts.performItemClick(broadcasts.getAdapter().getView(0, null, broadcasts), 0, 0);
		assertEquals("https://tv.example/highlight/g100", Screens.started(detail, WebViewActivity.class).getStringExtra("URL"));
	}

	@Test
	public void theFavouriteToggleShowsInHomeAndBackReturnsTheGame() {
		GameDetailViewActivity detail = openFromHome(4);
		detail.toggleFavorite(null);
		// The toggle finishes asynchronously; the toast marks when the favourite has been saved.
		Await.until(() -> "관심경기를 설정했습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.btn_favorite_on, shadowOf(detail.findViewById(R.id.gameFavoriteBtn).getBackground()).getCreatedFromResId());

		HomeActivity home = (HomeActivity) Screens.home(Screens.main());
		ListView list = home.findViewById(R.id.homeList);
		// Home gains a favourites section, whose header sits at position 1.
		Await.until(() -> "관심경기".equals(list.getAdapter().getItem(1)));

		// back returns RESULT_OK with the updated GameData and its list position, so the caller
		// can refresh that one row.
		detail.back(null);
		Intent result = shadowOf(detail).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(((GameData) result.getSerializableExtra("gameData")).isInterestGame());
		// The returned position is the row tapped in Home.
		assertEquals(4, result.getIntExtra("pos", -1));
	}

	@Test
	public void aTeamOpensItsMonthAndItsCheerComesBack() {
		GameDetailViewActivity detail = openFromHome(3);
		detail.goHomeTeam(null);
		Intent teamIntent = Screens.started(detail, TeamActivity.class);
		TeamData team = (TeamData) teamIntent.getSerializableExtra("teamData");
		assertEquals("울산", team.getName());
		// The home love icon stays hidden while the home team is not cheered.
		assertEquals(View.GONE, detail.findViewById(R.id.detailItemHomeLove).getVisibility());
		team.setIsCheer(true);
		// Delivering TeamActivity's result with cheer set makes the detail screen show the love
		// icon without reloading.
		shadowOf(detail).receiveResult(teamIntent, Activity.RESULT_OK, new Intent().putExtra("teamData", team));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detailItemHomeLove).getVisibility());
	}

	/**
	 * Builds a game in the given running status that starts fromNowMillis from now, opens the
	 * detail screen on it directly, and returns the alert text.
	 */
	private static String remaining(String status, long fromNowMillis) throws Exception {
		Date start = new Date(System.currentTimeMillis() + fromNowMillis);
		// Carries the keys the detail screen reads, left empty or neutral where they do not affect
		// the alert.
		JSONObject json = new JSONObject("{\"is_rerunning\":\"N\",\"rerunning_time\":\"\",\"rerunning_date\":\"\",\"interest_game_yn\":\"N\","
				+ "\"league_name\":\"K리그1\",\"league_full_name\":\"K리그1\",\"game_key\":\"G\",\"game_status\":\"VS\",\"subtitle\":\"\",\"stadium\":\"\","
				+ "\"contents\":{\"news\":\"\",\"record\":\"\",\"analysis\":\"\"},\"broadcast\":[],"
				+ "\"home_team\":{\"name\":\"울산\",\"display_name\":\"울산\",\"eng_name\":\"\",\"score\":\"0\",\"wiki_link\":\"\",\"cheer_yn\":\"N\"},"
				+ "\"away_team\":{\"name\":\"서울\",\"display_name\":\"서울\",\"eng_name\":\"\",\"score\":\"0\",\"wiki_link\":\"\",\"cheer_yn\":\"N\"}}");
		json.put("running_status", status);
		// The start is split into date and time in the default time zone, with seconds kept and
		// milliseconds dropped.
		json.put("running_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start));
		json.put("running_time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(start));
		Intent intent = new Intent().putExtra("gameData", new GameData("G", json)).putExtra("pos", 0);
		return text(Robolectric.buildActivity(GameDetailViewActivity.class, intent).setup().get(), R.id.gameAlerter);
	}

	@Test
	public void theRemainingTimeTextAtItsBoundaries() throws Exception {
		long minute = 60000;
		// Sixty hours ahead shows as whole days: 60 h is 2 days and 12 h, so "2일".
		assertEquals("2일 후 경기 시작", remaining("NONE", 60 * 60 * minute));
		// A part minute counts as one more: 23 h 30 min 30 s shows 23 h 31 min.
		assertEquals("23시간 31분 후 경기 시작", remaining("NONE", 23 * 60 * minute + 30 * minute + 30000));
		// Under an hour only minutes show: 30 min 30 s gives 31.
		assertEquals("31분 후 경기 시작", remaining("NONE", 30 * minute + 30000));
		// Nine minutes ahead shows the "soon" text instead of a count.
		assertEquals("곧 경기 시작", remaining("NONE", 9 * minute));
		// Once the start has passed, the status decides the text: CANCEL and LIVE each give their
		// own.
		assertEquals("경기 취소", remaining("CANCEL", -minute));
		assertEquals("경기 진행 중", remaining("LIVE", -minute));
	}

	/**
	 * Overlays the keys in json on defaults, so each row states only what differs.
	 */
	private static BroadcastData broadcast(String json) throws Exception {
		JSONObject data = new JSONObject("{\"station\":\"S\",\"link\":\"\",\"hd\":\"N\",\"highlight\":\"\",\"type\":\"TV\",\"is_rerunning\":\"N\"}");
		JSONObject extra = new JSONObject(json);
		for (java.util.Iterator<String> keys = extra.keys(); keys.hasNext();) {
			String key = keys.next();
			data.put(key, extra.get(key));
		}
		return new BroadcastData(data);
	}

	@Test
	public void broadcastRowsShowTheirIndicatorAndDescriptionByKind() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<BroadcastData> rows = new ArrayList<>();
		rows.add(broadcast("{\"link\":\"https://tv.example/live\"}"));
		rows.add(broadcast("{\"link\":\"https://tv.example/re\",\"is_rerunning\":\"Y\",\"casting_date\":\"2099-01-05\",\"casting_time\":\"21:00:00\"}"));
		rows.add(broadcast("{\"highlight\":\"https://tv.example/h\"}"));
		rows.add(broadcast("{\"type\":\"YOUTUBE\",\"etc_info\":\"CLIP\",\"extra_text\":\"하이라이트\"}"));
		rows.add(broadcast("{}"));
		// Casting date and time give the day of the month and hours:minutes for the rerun. The
		// clip row gets an empty description, and the all-default row reads as live but shows no
		// indicator.
		String[] descriptions = {"(생중계)", "(녹화, 5일 21:00)", "(하이라이트)", "", "(생중계)"};
		int[] indicators = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE};
		// The game status passed in matters: under "END" even the first row's indicator is hidden.
		BroadcastAdapter live = new BroadcastAdapter(rows, activity, "LIVE");
		for (int i = 0; i < rows.size(); i++) {
			View row = live.getView(i, null, null);
			assertEquals("row " + i, descriptions[i], ((TextView) row.findViewById(R.id.broadcastDescription)).getText().toString());
			assertEquals("row " + i, indicators[i], row.findViewById(R.id.broadcastIndicator).getVisibility());
		}
		assertEquals("CLIP", ((TextView) live.getView(3, null, null).findViewById(R.id.casterDescription)).getText().toString());
		View ended = new BroadcastAdapter(rows, activity, "END").getView(0, null, null);
		assertEquals(View.GONE, ended.findViewById(R.id.broadcastIndicator).getVisibility());
	}
}
