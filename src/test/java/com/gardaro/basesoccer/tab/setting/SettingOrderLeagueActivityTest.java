/*
 * Tests the league order settings screen: four rows load, one row is unchecked, a row is dragged,
 * and the new order is saved when back is pressed. The saved order is then read back through
 * KLeagueApi. A second test cuts the network so the list never loads and checks that back still
 * closes the screen.
 */
package com.gardaro.basesoccer.tab.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.gardaro.KLeague.KLeagueApplication;
import com.gardaro.KLeague.network.KLeagueApi;
import com.gardaro.basesoccer.R;
import com.gardaro.host.Api;
import com.gardaro.host.Await;
import com.gardaro.host.Screens;
import com.mobeta.android.dslv.DragSortListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingOrderLeagueActivityTest {
	@Test
	public void theLeagueOrderSavesAMoveAndAToggleOnBack() throws Exception {
		Api.start();
		KLeagueApi api = ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork();
		com.gardaro.KLeague.tab.setting.SettingOrderLeagueActivity order =
				Screens.start(com.gardaro.KLeague.tab.setting.SettingOrderLeagueActivity.class, new Intent()).get();
		DragSortListView rows = order.findViewById(com.gardaro.KLeague.R.id.settingOrderLeagueList);
		// The order has four groups, and the test needs all of them loaded before touching rows.
		Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
		View english = rows.getAdapter().getView(1, null, rows);
		// Clicking row 1 clears the checkbox on the view that was passed in.
		rows.performItemClick(english, 1, 1);
		assertFalse(((CheckBox) english.findViewById(R.id.setting_row_checkbox)).isChecked());
		// Moving row 2 to the top gives the string with ACL first and ENGLAND off. That means the
		// rows loaded as KLEAGUE, ENGLAND, ACL, WORLD.
		order.onDrop.drop(2, 0);
		assertEquals("ACL:Y,KLEAGUE:Y,ENGLAND:N,WORLD:Y,", order.adapter.getDataForSetting());
		// Back saves the order before finishing, so the wait on isFinishing comes before the
		// server is read.
		order.onBackPressed();
		Await.until(order::isFinishing);
		JSONArray saved = Api.call(c -> api.listForSettingOrderLeagueGame(c));
		assertEquals("ACL", saved.getJSONObject(0).getString("nation_id"));
		assertEquals("N", saved.getJSONObject(2).getString("active_yn"));
		JSONArray groups = Api.call(c -> api.listForLeague(c));
		assertEquals("ACL", groups.getJSONObject(0).getString("key"));
	}

	@Test
	public void backBeforeTheOrderHasLoadedJustLeaves() {
		Api.start();
		Activity[] order = new Activity[1];
		// The screen opens offline, so its list has no data when back is pressed, and back must
		// still finish it at once.
		Api.offline(() -> order[0] = Screens.start(com.gardaro.KLeague.tab.setting.SettingOrderLeagueActivity.class, new Intent()).get());
		order[0].onBackPressed();
		assertTrue(order[0].isFinishing());
	}
}
