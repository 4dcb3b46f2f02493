/*
 * Checks how the list adapters render rows. GameAdapter rows are built from today's home list,
 * fetched through the app's network layer. SeparatedListAdapter interleaves a header with each
 * section's rows. SettingAdapter rows show or hide parts by row type. Rows are judged by text
 * colours, visibilities and the resource ids their drawables were created from.
 */
package com.gardaro.basesoccer.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaro.KLeague.KLeagueApplication;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.model.GameData;
import com.gardaro.basesoccer.model.SettingData;
import com.gardaro.host.Api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {
	/**
	 * One set-up plain activity is the context for every adapter in a test.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Today's K League games from the stand-in: a 2:2 draw, a LIVE 1:0 and one yet to start. */
	private GameAdapter todaysKLeague() throws Exception {
		return new GameAdapter("K리그", todaysKLeagueList(), activity);
	}

	private static JSONArray todaysKLeagueList() throws Exception {
		Api.start();
		// Today's date as yyyyMMdd; Locale.US keeps the digits ASCII.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		// Api.call hands the callback c to listForHome and returns the answer as a JSONArray.
		JSONArray home = Api.call(c -> ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork().listForHome(today, c));
		// The first element's KLEAGUE object holds the list of games.
		return home.getJSONObject(0).getJSONObject("KLEAGUE").getJSONArray("list");
	}

	private static int image(View row, int id) {
		// getCreatedFromResId gives the resource id a drawable was inflated from, so drawables are
		// compared by id.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int color(View row, int id) {
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void gameRowsColourTheLeaderAndShowTheStatus() throws Exception {
		GameAdapter games = todaysKLeague();
		int red = activity.getColor(R.color.c_db0000);
		int dark = activity.getColor(R.color.c_1a1a1a);

		// A null convertView makes the adapter inflate a fresh row each time.
		View draw = games.getView(0, null, null);
		// In a draw neither score is marked as leading, so both stay dark.
		assertEquals(dark, color(draw, R.id.homeItemHomeScore));
		assertEquals(dark, color(draw, R.id.homeItemAwayScore));
		assertEquals(R.drawable.home_item_status_finish, image(draw, R.id.homeItemStatus));

		View live = games.getView(1, null, null);
		// In the 1:0 game only the leading home score turns red.
		assertEquals(red, color(live, R.id.homeItemHomeScore));
		assertEquals(dark, color(live, R.id.homeItemAwayScore));
		assertEquals(R.drawable.home_item_status_live, image(live, R.id.homeItemStatus));
		assertEquals(R.drawable.second_half, image(live, R.id.homeStatus));
		assertEquals(2, ((android.view.ViewGroup) live.findViewById(R.id.homeContentsWrap)).getChildCount());

		View ready = games.getView(2, null, null);
		assertEquals(R.drawable.vs, image(ready, R.id.homeStatus));
		// A game not yet started hides its score and shows the vs image.
		assertEquals(View.GONE, ready.findViewById(R.id.homeItemHomeScore).getVisibility());
	}

	@Test
	public void nullFieldsAreSkippedAndAGameMissingAKeyEndsTheList() throws Exception {
		JSONArray list = todaysKLeagueList();
		// A null link is read as an empty string, as the assertion on getLink shows.
		list.getJSONObject(0).getJSONArray("broadcast").getJSONObject(0).put("link", JSONObject.NULL);
		// A null score is rendered as empty text.
		list.getJSONObject(0).getJSONObject("home_team").put("score", JSONObject.NULL);
		// Removing subtitle from the second game stops the list there, so only the first game is
		// kept.
		list.getJSONObject(1).remove("subtitle");
		GameAdapter games = new GameAdapter("K리그", list, activity);
		assertEquals(1, games.getCount());
		GameData game = (GameData) games.getItem(0);
		assertEquals("SPOTV", game.getBroadcastList().get(0).getStation());
		assertEquals("", game.getBroadcastList().get(0).getLink());
		assertEquals("", ((TextView) games.getView(0, null, null).findViewById(R.id.homeItemHomeScore)).getText().toString());
	}

	@Test
	public void sectionsCountTheirHeadersInPositionsAndTypes() throws Exception {
		GameAdapter games = todaysKLeague();
		SeparatedListAdapter list = new SeparatedListAdapter(activity, R.layout.home_section);
		list.addSection("K리그", "K League", "KLEAGUE", games);
		list.addSection("관심경기", "Favorites", "FAVORITES", todaysKLeague());
		// Two sections of three games, each with one header: 2 × (1 + 3) = 8 positions.
		assertEquals(8, list.getCount());
		assertEquals("K리그", list.getItem(0));
		// The second header sits at position 1 + 3 = 4, and position 5 is that section's first
		// game.
		assertEquals("관심경기", list.getItem(4));
		assertTrue(list.getItem(5) instanceof GameData);
		assertEquals(SeparatedListAdapter.TYPE_SECTION_HEADER, list.getItemViewType(4));
		// Headers are disabled so they cannot be tapped; game rows stay enabled.
		assertFalse(list.isEnabled(4));
		assertTrue(list.isEnabled(7));
		// A position past the end, 8 here, gives view type -1.
		assertEquals(-1, list.getItemViewType(8));
		View favorites = list.getView(4, null, null);
		assertEquals(activity.getColor(R.color.white), color(favorites, R.id.list_section_title));
		// The FAVORITES key gives the header its favourite icon.
		assertEquals(R.drawable.icon_favorite, image(favorites, R.id.list_section_icon));
	}

	@Test
	public void settingRowsLookAsTheirTypeSays() {
		SettingAdapter settings = new SettingAdapter(activity);
		settings.addItem(new SettingData("알림", null, SettingData.KEY_CHECK, null));
		settings.addItem(new SettingData("공지사항", null, SettingData.KEY_NEW_LINK, null));
		settings.addItem(new SettingData("내 응원팀", "2", SettingData.KEY_VALUE_LOVE_LINK, null));
		settings.addItem(new SettingData("설명", null, SettingData.DESCRIPTION, null));
		int[] ids = {R.id.setting_row_checkbox, R.id.setting_arrow, R.id.newIcon, R.id.loveIcon};
		// Columns follow ids (checkbox, arrow, new icon, love icon) and rows follow the four items
		// added above.
		int[][] expected = {
				{View.VISIBLE, View.GONE, View.INVISIBLE, View.INVISIBLE},
				{View.GONE, View.VISIBLE, View.VISIBLE, View.INVISIBLE},
				{View.GONE, View.VISIBLE, View.INVISIBLE, View.VISIBLE},
				{View.GONE, View.GONE, View.INVISIBLE, View.INVISIBLE}};
		// Each row reuses the previous row as convertView, so every type must reset all views
		// another type may have changed.
		View recycled = null;
		for (int row = 0; row < expected.length; row++) {
			recycled = settings.getView(row, recycled, null);
			for (int i = 0; i < ids.length; i++)
				assertEquals("row " + row + " view " + i, expected[row][i], recycled.findViewById(ids[i]).getVisibility());
		}
		// After reuse, the last row, the description, has name text colour 0xFF999999.
		assertEquals(0xFF999999, color(recycled, R.id.setting_row_name));
		// A value row shows its value, here "2", in the description view.
		assertEquals("2", ((TextView) settings.getView(2, null, null).findViewById(R.id.setting_row_desc)).getText().toString());
	}
}
