/*
 * Fragment for one theme page whose select action either opens an ad's link or starts TeamActivity
 * for the theme. It logs a click event before either path.
 */
package com.gardaro.KLeague.widget;

import android.content.Intent;

import com.gardaro.basesoccer.list.TeamActivity;
import com.gardaro.basesoccer.model.TeamData;
import com.gardaro.basesoccer.model.ThemeData;
import com.gardaro.basesoccer.util.GAUtil;
import com.gardaro.basesoccer.util.LinkUtil;
import com.gardaro.basesoccer.widget.Pager;

import org.json.JSONObject;

/**
 * Theme page fragment. Selecting an ad page (THEME_TYPE_AD) opens its link if it is non-blank.
 * Any other page opens TeamActivity for that theme.
 */
public class KLeaguePager extends Pager {
	public static KLeaguePager newInstance(ThemeData themeData) {
		return withTheme(new KLeaguePager(), themeData);
	}

	@Override
	public void select() {
		// Ad clicks are logged under the fixed label THEME_ADV, others under the theme name.
		if (themeData.getThemeType() == ThemeData.THEME_TYPE_AD) {
			GAUtil.logEvent("theme", "theme", "click", "THEME_ADV", 0L);
		} else {
			GAUtil.logEvent("theme", "theme", "click", themeData.getThemeName(), 0L);
		}

		if (themeData.getThemeType() == ThemeData.THEME_TYPE_AD) {
			String link = themeData.getLink();
			// A null or blank ad link ends the call after logging, so nothing opens.
			if (link != null && !link.trim().equalsIgnoreCase("")) {
				LinkUtil.openWeb(getActivity(), link.trim());
			}
		} else {
			Intent intent = new Intent(getActivity(), TeamActivity.class);

			// The TeamData starts from an empty JSON object. Its name and display name both take
			// the theme name, and the cheer flag follows isInterestTheme. It travels in the intent
			// under the teamData key.
			TeamData teamData = new TeamData(new JSONObject());
			// set up team name
			teamData.setDisplayName(themeData.getThemeName());
			teamData.setName(themeData.getThemeName());
			teamData.setWikiLink(null);
			teamData.setIsCheer(themeData.isInterestTheme());
			intent.putExtra("teamData", teamData);
			startActivity(intent);
		}
	}
}
