/*
 * Robolectric tests of KLeagueApi against the test host's Api server; each request goes through
 * Api.call and the JSON it returns is checked. setUp starts the server and resets the user with an
 * empty part, so every test begins from the same state. Home lists come as one object per section,
 * and keys flattens them to a space-separated string of section names for comparison.
 */
package com.gardaro.KLeague.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.gardaro.KLeague.KLeagueApplication;
import com.gardaro.host.Api;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KLeagueApiTest {
	private KLeagueApi api;

	@Before
	public void setUp() {
		Api.start();
		api = ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork();
		// Runs before each test; the favourite test later passes "game" and then expects the plain
		// sections again.
		Api.<JSONObject>call(c -> api.resetUser("", c));
	}

	/**
	 * Local date shifted by whole days, formatted as yyyyMMdd with the US locale. Calendar.add
	 * rolls the month and year over, so offset 1 on the last day of a month gives the first of the
	 * next.
	 */
	private static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.getTime());
	}

	/**
	 * Takes the first key of each section object and joins the keys with spaces, so
	 * [{KLEAGUE:…},{GOSSIP:…}] gives "KLEAGUE GOSSIP".
	 */
	private static String keys(JSONArray sections) throws Exception {
		StringBuilder keys = new StringBuilder();
		for (int i = 0; i < sections.length(); i++)
			keys.append(sections.getJSONObject(i).names().getString(0)).append(' ');
		return keys.toString().trim();
	}

	@Test
	public void homeListGroupsTodaysGamesAndPointsAnEmptyDayAtTheNext() throws Exception {
		JSONArray today = Api.call(c -> api.listForHome(day(0), c));
		assertEquals("KLEAGUE ENGLAND GOSSIP", keys(today));
		JSONObject live = today.getJSONObject(0).getJSONObject("KLEAGUE").getJSONArray("list").getJSONObject(1);
		assertEquals("LIVE", live.getString("running_status"));
		assertEquals("1", live.getJSONObject("home_team").getString("score"));

		JSONArray empty = Api.call(c -> api.listForHome(day(1), c));
		// A day without games yields a NEXT section that points at the next day with games, here
		// two days ahead.
		assertEquals("NEXT GOSSIP", keys(empty));
		assertEquals(day(2), empty.getJSONObject(0).getString("NEXT"));
	}

	@Test
	public void aFavouriteGameLeadsTheNextListAndResetClearsIt() throws Exception {
		JSONObject set = Api.call(c -> api.setFavoriteGame(false, "G102", c));
		assertEquals("SUCCESS", set.getString("status"));
		JSONArray list = Api.call(c -> api.listForHome(day(0), c));
		JSONObject favorites = list.getJSONObject(0).getJSONObject("FAVORITES");
		assertEquals("관심경기", favorites.getString("name"));
		assertEquals("Y", favorites.getJSONArray("list").getJSONObject(0).getString("interest_game_yn"));

		Api.<JSONObject>call(c -> api.resetUser("game", c));
		assertEquals("KLEAGUE ENGLAND GOSSIP", keys(Api.call(c -> api.listForHome(day(0), c))));
	}

	@Test
	public void theOrderSetIsListedAndInactiveGroupsLeaveHome() throws Exception {
		// The order string is comma-terminated id:active pairs. KLEAGUE:N drops that group from
		// the home list but keeps it in the order list.
		Api.<JSONObject>call(c -> api.setLeagueOrder("ENGLAND:Y,KLEAGUE:N,ACL:Y,", c));
		JSONArray order = Api.call(c -> api.listForSettingOrderLeagueGame(c));
		assertEquals("ENGLAND", order.getJSONObject(0).getString("nation_id"));
		assertEquals("N", order.getJSONObject(1).getString("active_yn"));
		assertEquals("ENGLAND GOSSIP", keys(Api.call(c -> api.listForHome(day(0), c))));
		JSONArray groups = Api.call(c -> api.listForLeague(c));
		assertEquals("ENGLAND", groups.getJSONObject(0).getString("key"));
	}

	@Test
	public void aCheerForATeamTheDataLacksIsRefused() throws Exception {
		// An unknown team name must fail and leave the cheer count at zero.
		JSONObject refused = Api.call(c -> api.setFavoriteTeam(false, "없는팀", c));
		assertNotEquals("SUCCESS", refused.getString("status"));
		assertEquals(0, Api.<JSONObject>call(c -> api.getCheerTeamCount(c)).getInt("count"));

		Api.<JSONObject>call(c -> api.setFavoriteTeam(false, "울산", c));
		JSONArray themes = Api.call(c -> api.listForTheme(c));
		assertEquals("Y", themes.getJSONObject(0).getString("interest_theme_yn"));
		JSONArray groups = Api.call(c -> api.listForLeague(c));
		assertEquals("Y", groups.getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("cheer_team_yn"));
		assertFalse(Api.<JSONObject>call(c -> api.getCheerTeamCount(c)).getInt("count") == 0);
		assertTrue(Api.<JSONObject>call(c -> api.rankingLink("K1", c)).getString("team").contains("K1"));
	}
}
