/*
 * Fragment page for one theme, built from a ThemeData stored in its arguments. newInstance and
 * withTheme put it under "themeData" and onCreate reads it back, so pages must be made through
 * them. onCreateView then draws either an ad banner or the theme's name, league list, uniform and
 * heart. A tap on the wrapper calls select, which opens the ad's link or starts PersonActivity
 * with the theme. Subclasses can reuse withTheme to get the same argument wiring.
 */
package com.gardaro.basesoccer.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.list.PersonActivity;
import com.gardaro.basesoccer.model.ThemeData;
import com.gardaro.basesoccer.util.LinkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * One theme page: the theme's name, leagues, uniform and interest heart, or an ad page's banner.
 * A tap selects the page.
 */
public class Pager extends Fragment {
	protected ThemeData themeData;

	public static Pager newInstance(ThemeData themeData) {
		return withTheme(new Pager(), themeData);
	}

	/**
	 * Generic so that a subclass instance gets the same arguments and is returned as its own type.
	 */
	protected static <P extends Pager> P withTheme(P pager, ThemeData themeData) {
		Bundle args = new Bundle();
		args.putSerializable("themeData", themeData);
		pager.setArguments(args);
		return pager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		themeData = (ThemeData) getArguments().getSerializable("themeData");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme_item, container, false);
		TextView title = (TextView) view.findViewById(R.id.themeItemTitle);
		TextView leagues = (TextView) view.findViewById(R.id.themeItemLeagueList);
		ImageView uniform = (ImageView) view.findViewById(R.id.uniform);
		View favorite = view.findViewById(R.id.themeFavorite);

		if (themeData.getThemeType() == ThemeData.THEME_TYPE_AD) {
			ImageLoader.getInstance().displayImage(themeData.getBanner(), uniform);
			favorite.setVisibility(View.GONE);
		} else {
			title.setText(themeData.getThemeName());
			StringBuilder names = new StringBuilder();
			// A null league list leaves the line empty; otherwise names are joined with commas, so
			// two leagues give "A, B".
			if (themeData.getLeagues() != null) {
				for (HashMap<String, String> league : themeData.getLeagues()) {
					if (names.length() > 0)
						names.append(", ");
					names.append(league.get("league_name"));
				}
			}
			leagues.setText(names);
			ImageLoader.getInstance().displayImage(themeData.getUniformUrl(), uniform);
			// isInterestTheme may be null, and only TRUE shows the heart. INVISIBLE keeps the
			// heart's space, so the layout does not shift.
			favorite.setVisibility(Boolean.TRUE.equals(themeData.isInterestTheme()) ? View.VISIBLE : View.INVISIBLE);
		}
		view.findViewById(R.id.themeWrap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select();
			}
		});
		return view;
	}

	public void select() {
		if (themeData.getThemeType() == ThemeData.THEME_TYPE_AD) {
			// A missing or blank ad link does nothing.
			String link = themeData.getLink();
			if (link != null && !link.trim().isEmpty())
				LinkUtil.openWeb(getActivity(), link.trim());
		} else {
			Intent intent = new Intent(getActivity(), PersonActivity.class);
			intent.putExtra("themeData", themeData);
			startActivity(intent);
		}
	}
}
