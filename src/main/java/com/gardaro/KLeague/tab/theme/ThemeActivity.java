/*
 * Shows theme pages in a ViewPager and keeps the team home, YouTube and Instagram buttons in step
 * with the page in view. Theme data arrives through onDataLoadComplete, which rebuilds themeList
 * and swaps in a new adapter. Page swipes and the prev and next buttons both run the same button
 * visibility rule before handing off to the base class. The five link handlers look up the page
 * through getCurrentPage and themeList, so that index must stay within the list.
 */
package com.gardaro.KLeague.tab.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.gardaro.KLeague.R;
import com.gardaro.KLeague.widget.KLeaguePager;
import com.gardaro.basesoccer.model.ThemeData;
import com.gardaro.basesoccer.util.GAUtil;
import com.gardaro.basesoccer.util.LinkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity for the theme pages. Ad pages (THEME_TYPE_AD) hide the team home, YouTube and Instagram
 * buttons and ignore the link buttons.
 */
public class ThemeActivity extends com.gardaro.basesoccer.tab.theme.ThemeActivity {
	/**
	 * Adapter over the list it is given; each position becomes a KLeaguePager for the ThemeData at
	 * that index, so page order follows list order.
	 */
	public static class KLeaguePagerAdapter extends MyPagerAdapter {
		public KLeaguePagerAdapter(FragmentManager fm, List<ThemeData> list) {
			super(fm, list);
		}

		@Override
		public Fragment getItem(int position) {
			return KLeaguePager.newInstance(getList().get(position));
		}
	}

	private static final String TAG = ThemeActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme);

		pager = (ViewPager)findViewById(R.id.pager);
		// The pager gets an empty adapter so it has one before any data arrives;
		// onDataLoadComplete later replaces it with one over the loaded list.
		mPagerAdapter = new KLeaguePagerAdapter(getSupportFragmentManager(), new ArrayList<ThemeData>());
		pager.setAdapter(mPagerAdapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// The page is stored first because setNavigatorStatusAndPaging reads it back through
			// getCurrentPage.
			public void onPageSelected(int position) {
				setCurrentPage(position);
				setNavigatorStatusAndPaging();
			}
		});
	}

	/**
	 * Opens the current page's team home link, or does nothing on an ad page. A null or blank link
	 * shows a toast and logs empty_link instead. A set link is opened trimmed but logged as
	 * stored.
	 */
	public void teamHome(View view) {
		int pos = getCurrentPage();

		ThemeData data = themeList.get(pos);

		if (data.getThemeType() != ThemeData.THEME_TYPE_AD) {
			String link = data.getTeamHome();
			if (link != null && !link.trim().equalsIgnoreCase("")) {
				LinkUtil.openWeb(this, link.trim());
				GAUtil.logEvent("theme", "homepage", "click", link, 0L);
			}
			else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.EMPTY_HOME_OR_TWITER_LINK), Toast.LENGTH_LONG).show();
				GAUtil.logEvent("theme", "homepage", "click", "empty_link", 0L);
			}
		}
	}

	/**
	 * Same flow as teamHome for the Twitter link; all five link handlers share one toast text for
	 * an empty link.
	 */
	public void twitter(View view) {
		int pos = getCurrentPage();

		ThemeData data = themeList.get(pos);

		if (data.getThemeType() != ThemeData.THEME_TYPE_AD) {
			String link = data.getTwitter();
			if (link != null && !link.trim().equalsIgnoreCase("")) {
				LinkUtil.openWeb(this, link.trim());
				GAUtil.logEvent("theme", "twitter", "click", link, 0L);
			}
			else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.EMPTY_HOME_OR_TWITER_LINK), Toast.LENGTH_LONG).show();
				GAUtil.logEvent("theme", "twitter", "click", "empty_link", 0L);
			}
		}
	}

	/**
	 * Same flow for the Facebook link; the visibility rule below never touches a Facebook or
	 * Twitter button.
	 */
	public void facebook(View view) {
		int pos = getCurrentPage();

		ThemeData data = themeList.get(pos);

		if (data.getThemeType() != ThemeData.THEME_TYPE_AD) {
			String link = data.getFacebook();
			if (link != null && !link.trim().equalsIgnoreCase("")) {
				LinkUtil.openWeb(this, link.trim());
				GAUtil.logEvent("theme", "facebook", "click", link, 0L);
			}
			else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.EMPTY_HOME_OR_TWITER_LINK), Toast.LENGTH_LONG).show();
				GAUtil.logEvent("theme", "facebook", "click", "empty_link", 0L);
			}
		}
	}

	/**
	 * Same flow for the Instagram link.
	 */
	public void instagram(View view) {
		int pos = getCurrentPage();

		ThemeData data = themeList.get(pos);

		if (data.getThemeType() != ThemeData.THEME_TYPE_AD) {
			String link = data.getInstagram();
			if (link != null && !link.trim().equalsIgnoreCase("")) {
				LinkUtil.openWeb(this, link.trim());
				GAUtil.logEvent("theme", "instagram", "click", link, 0L);
			}
			else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.EMPTY_HOME_OR_TWITER_LINK), Toast.LENGTH_LONG).show();
				GAUtil.logEvent("theme", "instagram", "click", "empty_link", 0L);
			}
		}
	}

	/**
	 * Same flow for the YouTube link.
	 */
	public void youtube(View view) {
		int pos = getCurrentPage();

		ThemeData data = themeList.get(pos);

		if (data.getThemeType() != ThemeData.THEME_TYPE_AD) {
			String link = data.getYoutube();
			if (link != null && !link.trim().equalsIgnoreCase("")) {
				LinkUtil.openWeb(this, link.trim());
				GAUtil.logEvent("theme", "youtube", "click", link, 0L);
			}
			else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.EMPTY_HOME_OR_TWITER_LINK), Toast.LENGTH_LONG).show();
				GAUtil.logEvent("theme", "youtube", "click", "empty_link", 0L);
			}
		}
	}

	@Override
	public void prev(View view) {
		int currentPage = getCurrentPage();
		if (currentPage > 0) {
			currentPage = currentPage - 1;
		}
		else {
			currentPage = 0;
		}

		ThemeData data = themeList.get(currentPage);

		Button teamHomeBtn = (Button)findViewById(R.id.teamHomeBtn);
		Button youtubeBtn = (Button)findViewById(R.id.youtubeBtn);
		Button instagramBtn = (Button)findViewById(R.id.instagramBtn);

		// Ad pages hide all three buttons; other pages show all three, and the checks below may
		// hide some of them again.
		if (data.getThemeType() == ThemeData.THEME_TYPE_AD) {
			teamHomeBtn.setVisibility(View.INVISIBLE);
			youtubeBtn.setVisibility(View.INVISIBLE);
			instagramBtn.setVisibility(View.INVISIBLE);
		}
		else {
			teamHomeBtn.setVisibility(View.VISIBLE);
			youtubeBtn.setVisibility(View.VISIBLE);
			instagramBtn.setVisibility(View.VISIBLE);
		}

		// Team home is hidden whenever its link is null or blank, even on a non-ad page.
		String link = data.getTeamHome();
		if (link == null || link.trim().equalsIgnoreCase("")) {
			teamHomeBtn.setVisibility(View.INVISIBLE);
		}

		String instagramLink = data.getInstagram();
		String youtubeLink = data.getYoutube();
		// Instagram and YouTube are hidden as a pair only when both links are blank; for example,
		// a blank Instagram link with a set YouTube link leaves both buttons visible.
		if ((instagramLink == null || instagramLink.trim().equalsIgnoreCase(""))
				&& (youtubeLink == null || youtubeLink.trim().equalsIgnoreCase(""))) {
			instagramBtn.setVisibility(View.INVISIBLE);
			youtubeBtn.setVisibility(View.INVISIBLE);
		}

		super.prev(view);
	}

	@Override
	public void next(View view) {
		int currentPage = getCurrentPage();
		int count = mPagerAdapter.getCount();
		try {
			// Example: with count 3, page 1 gives index 2.
			if (currentPage < count) {
				currentPage = currentPage + 1;
			}
			else {
				currentPage = count;
			}

			ThemeData data = themeList.get(currentPage);

			Button teamHomeBtn = (Button)findViewById(R.id.teamHomeBtn);
			Button youtubeBtn = (Button)findViewById(R.id.youtubeBtn);
			Button instagramBtn = (Button)findViewById(R.id.instagramBtn);

			if (data.getThemeType() == ThemeData.THEME_TYPE_AD) {
				teamHomeBtn.setVisibility(View.INVISIBLE);
				youtubeBtn.setVisibility(View.INVISIBLE);
				instagramBtn.setVisibility(View.INVISIBLE);
			}
			else {
				teamHomeBtn.setVisibility(View.VISIBLE);
				youtubeBtn.setVisibility(View.VISIBLE);
				instagramBtn.setVisibility(View.VISIBLE);
			}

			String link = data.getTeamHome();
			if (link == null || link.trim().equalsIgnoreCase("")) {
				teamHomeBtn.setVisibility(View.INVISIBLE);
			}

			String instagramLink = data.getInstagram();
			String youtubeLink = data.getYoutube();
			if ((instagramLink == null || instagramLink.trim().equalsIgnoreCase(""))
					&& (youtubeLink == null || youtubeLink.trim().equalsIgnoreCase(""))) {
				instagramBtn.setVisibility(View.INVISIBLE);
				youtubeBtn.setVisibility(View.INVISIBLE);
			}

			super.next(view);
		}
		catch (Exception ex) {
		}
	}

	@Override
	protected void setNavigatorStatusAndPaging() {
		int currentPage = getCurrentPage();
		int count = mPagerAdapter.getCount();
		if (currentPage + 1 < 1) {
			currentPage = 1;
		}
		else {
			currentPage = currentPage + 1;
		}

		// With one page or none the buttons keep their state and only the base class updates.
		if (count > 1) {
			ThemeData data = themeList.get(currentPage - 1);

			Button teamHomeBtn = (Button)findViewById(R.id.teamHomeBtn);
			Button youtubeBtn = (Button)findViewById(R.id.youtubeBtn);
			Button instagramBtn = (Button)findViewById(R.id.instagramBtn);

			if (data.getThemeType() == ThemeData.THEME_TYPE_AD) {
				teamHomeBtn.setVisibility(View.INVISIBLE);
				youtubeBtn.setVisibility(View.INVISIBLE);
				instagramBtn.setVisibility(View.INVISIBLE);
			}
			else {
				teamHomeBtn.setVisibility(View.VISIBLE);
				youtubeBtn.setVisibility(View.VISIBLE);
				instagramBtn.setVisibility(View.VISIBLE);
			}

			String link = data.getTeamHome();
			if (link == null || link.trim().equalsIgnoreCase("")) {
				teamHomeBtn.setVisibility(View.INVISIBLE);
			}

			String instagramLink = data.getInstagram();
			String youtubeLink = data.getYoutube();
			if ((instagramLink == null || instagramLink.trim().equalsIgnoreCase(""))
					&& (youtubeLink == null || youtubeLink.trim().equalsIgnoreCase(""))) {
				instagramBtn.setVisibility(View.INVISIBLE);
				youtubeBtn.setVisibility(View.INVISIBLE);
			}
		}
		super.setNavigatorStatusAndPaging();
	}

	@Override
	protected void onDataLoadComplete(JSONArray res) throws JSONException {
		hideNetworkErrorMsg();

		themeArray = res;

		themeList = new ArrayList<ThemeData>();
		if (link != null && banner != null && !link.equalsIgnoreCase("") && !banner.equalsIgnoreCase("")) {
			ThemeData tmpThemeData = new ThemeData(link, banner);
			themeList.add(tmpThemeData);
		}
		for (int i = 0; i < res.length(); i++) {
			ThemeData tmpThemeData = new ThemeData(res.getJSONObject(i));
			themeList.add(tmpThemeData);
		}

		mPagerAdapter = new KLeaguePagerAdapter(getSupportFragmentManager(), themeList);
		pager.setAdapter(mPagerAdapter);
		
		// select current theme 
		pager.setCurrentItem(getCurrentPage(), false); 
		// The pager may clamp the kept page without calling onPageSelected, so it is read back.
		setCurrentPage(pager.getCurrentItem());

		// Called directly so the buttons match the restored page even when no page-change event
		// fires.
		setNavigatorStatusAndPaging();
	}

}
