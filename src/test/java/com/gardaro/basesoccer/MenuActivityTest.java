/*
 * Follows the menu key from two screens into MenuActivity, and from a menu item back to
 * MainActivity. The team screen is built from a TeamData made from an empty JSON object with its
 * names set by hand. The intent it starts is then used to build the menu itself.
 */
package com.gardaro.basesoccer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;

import com.gardaro.basesoccer.detailView.GameDetailViewActivity;
import com.gardaro.basesoccer.list.TeamActivity;
import com.gardaro.basesoccer.model.TeamData;
import com.gardaro.host.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	/**
	 * One ACTION_DOWN menu-key event, sent to both screens.
	 */
	private static final KeyEvent MENU = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);

	@Test
	public void theMenuKeyOpensTheMenuWhoseItemsBringMainBackOnThatTab() {
		TeamData team = new TeamData(new JSONObject());
		team.setName("울산");
		team.setDisplayName("울산 HD");
		team.setIsCheer(false);
		TeamActivity teamScreen = Screens.start(TeamActivity.class, new Intent().putExtra("teamData", team)).get();
		teamScreen.onKeyDown(KeyEvent.KEYCODE_MENU, MENU);
		Intent menuIntent = Screens.started(teamScreen, MenuActivity.class);

		MenuActivity menu = Screens.start(MenuActivity.class, menuIntent).get();
		// menu4 asks for the fourth tab, which comes back as the "tab" extra below.
		menu.menu4(null);
		Intent main = Screens.started(menu, MainActivity.class);
		assertEquals(4, main.getIntExtra("tab", 0));
		// With both flags an existing MainActivity is brought to the top and gets the tab through
		// onNewIntent, instead of a new instance being stacked.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());

		GameDetailViewActivity detail = Screens.start(GameDetailViewActivity.class, new Intent()).get();
		detail.onKeyDown(KeyEvent.KEYCODE_MENU, MENU);
		Screens.started(detail, MenuActivity.class);
	}
}
