/*
 * Pages through theme entries in a view pager, with an optional ad page in front. On each resume
 * the ad request runs first, and both of its callbacks then start the theme request, so the pages
 * are built only after banner and link are settled. onDataLoadComplete rebuilds the page list with
 * a new adapter, restores the kept page index, and then refreshes the prev/next buttons, the page
 * counter and, under one package name, an outlink button. currentPage is the shared state that the
 * page listener, the nav buttons and the reload all read and write.
 */
package com.gardaro.basesoccer.tab.theme;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.adv.AdvManager;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.model.ThemeData;
import com.gardaro.basesoccer.tab.TabAbstractActivity;
import com.gardaro.basesoccer.util.GAUtil;
import com.gardaro.basesoccer.util.LinkUtil;
import com.gardaro.basesoccer.util.PreferenceUtils;
import com.gardaro.basesoccer.widget.Pager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends TabAbstractActivity {
	private static final String KEY_GOAL_DOT_COM = "goalDotCom";
	private static final String TAG = "ThemeActivity";

	private static HashMap<String, Integer> uniformHash = new HashMap<String, Integer>() {
		private static final long serialVersionUID = -8175483830046277362L;

		{
			put("CDR", R.drawable.uni_cdr);
			put("ELCLASICO", R.drawable.uni_elclasico);
			put("JDW", R.drawable.uni_jdw);
			put("JJG", R.drawable.uni_jjg);
			put("KJC", R.drawable.uni_kjc);
			put("KSY", R.drawable.uni_ksy);
			put("LCY", R.drawable.uni_lcy);
			put("PJS", R.drawable.uni_pjs);
			put("PJY", R.drawable.uni_pjy);
			put("SHM", R.drawable.uni_shm);
		}
	};

	/**
	 * Replaced by a new instance on every successful load, so other methods read it through this
	 * field rather than keeping their own reference.
	 */
	protected MyPagerAdapter mPagerAdapter;
	protected ViewPager pager;

	protected JSONArray themeArray;

	/**
	 * Pages in display order: the ad page, if any, at index 0, then one page per element of the
	 * theme array.
	 */
	protected ArrayList<ThemeData> themeList = new ArrayList<ThemeData>();
	/**
	 * Zero-based index of the shown page; it is kept across reloads so the rebuilt pager can
	 * return to it.
	 */
	protected int currentPage;

	/**
	 * Ad image and target from the ad request; both are null when that request fails or its answer
	 * lacks either key.
	 */
	protected String banner;
	protected String link;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme);

		pager = (ViewPager) findViewById(R.id.pager);
		// Starts with an empty list so the pager has an adapter before any data arrives; getCount
		// stays 0 until the first load.
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),
				new ArrayList<ThemeData>());
		pager.setAdapter(mPagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps currentPage in step with both swipes and button paging, then redraws the
				// nav state for the new page.
				setCurrentPage(position);
				setNavigatorStatusAndPaging();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen refreshes both the ad and the themes.
		loadDataForAd();
	}

	private void loadDataForAd() {
		SoccerApplication
				.getInstance()
				.getNetwork()
				.getAd(AdvManager.AdType.AD_TYPE_THEME, getGamekey(),
						new SoccerCallback<JSONObject>() {
							@Override
							public void onSuccess(JSONObject data) {
								try {
									// getString throws when a key is missing, and the catch then
									// clears both fields together.
									banner = data.getString("banner");
									link = data.getString("link");
								} catch (JSONException e) {
									link = null;
									banner = null;
								}
								loadData();
							}

							@Override
							public void onFailure(Throwable throwable,
									String response) {
								link = null;
								banner = null;
								loadData();
							}
						});
	}

	/**
	 * Hides the spinner on either outcome; a JSON error while building pages is handled like a
	 * network failure and shows the error banner.
	 */
	private void loadData() {
		SoccerApplication.getInstance().getNetwork()
				.listForTheme(new SoccerCallback<JSONArray>() {

					@Override
					public void onSuccess(JSONArray themeArray) {
						((ProgressBar) findViewById(R.id.progressBar1))
								.setVisibility(View.GONE);
						try {
							onDataLoadComplete(themeArray);
						} catch (JSONException e) {
							onDataLoadFailure();
						}
					}

					@Override
					public void onFailure(Throwable throwable, String response) {
						((ProgressBar) findViewById(R.id.progressBar1))
								.setVisibility(View.GONE);
						onDataLoadFailure();
					}
				});
	}

	public void refreshData() {
		loadDataForAd();
		// The reset to page 0 happens at once, before the async loads answer, so the rebuilt pager
		// opens on the first page.
		setCurrentPage(0);
	}

	private void onDataLoadFailure() {
		showNetworkErrorMsg();
	}

	private void showNetworkErrorMsg() {
		((RelativeLayout) findViewById(R.id.networkErrorWrap))
				.setVisibility(View.VISIBLE);
	}

	protected void hideNetworkErrorMsg() {
		((RelativeLayout) findViewById(R.id.networkErrorWrap))
				.setVisibility(View.INVISIBLE);
	}

	public void refreshForNetworkError(View view) {
		// Retry action for the network error view; it reruns the whole ad-then-themes chain.
		loadDataForAd();
	}

	protected void onDataLoadComplete(JSONArray themeArray)
			throws JSONException {
		hideNetworkErrorMsg();
		this.themeArray = themeArray;

		Log.d("VVVVVVVVVVVVV", themeArray.toString());
		ThemeData data;
		themeList = new ArrayList<ThemeData>();
		// The ad page is added only when link and banner are both non-null and non-empty. For
		// example, with an ad and 5 themes the list has 6 pages, and theme i sits at index i + 1.
		if (link != null && banner != null && !link.equalsIgnoreCase("")
				&& !banner.equalsIgnoreCase("")) {
			data = new ThemeData(link, banner);
			themeList.add(data);
		}

		for (int i = 0; i < themeArray.length(); i++) {
			data = new ThemeData(themeArray.getJSONObject(i));
			themeList.add(data);
		}

		// A fresh adapter is set instead of changing the list in place, so the pager drops pages
		// built from the old list.
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),
				themeList);
		pager.setAdapter(mPagerAdapter);
		// Restores the kept page without a scroll animation. The pager may clamp it without calling
		// onPageSelected, so the kept index is read back.
		pager.setCurrentItem(getCurrentPage(), false);
		setCurrentPage(pager.getCurrentItem());

		setNavigatorStatusAndPaging();
	}

	public void prev(View view) {
		int current_frag = getCurrentPage();
		// Steps back one page; at page 0 it stays at 0.
		if (current_frag > 0) {
			pager.setCurrentItem(current_frag - 1);
		} else {
			pager.setCurrentItem(0);
		}
	}

	public void next(View view) {
		int current_frag = getCurrentPage();
		if (current_frag < mPagerAdapter.getCount()) {
			// Requests the following page; the new index reaches currentPage through
			// onPageSelected.
			pager.setCurrentItem(current_frag + 1);
		} else {
			pager.setCurrentItem(current_frag);
		}
	}

	/**
	 * Both buttons are first reset to full alpha so dimming from an earlier page doesn't stick.
	 * Then prev is dimmed to 100 of 255 on the first page and next on the last. For example, index
	 * 2 of 5 shows "3 / 5" with both buttons full, while index 4 dims next. With 0 pages both
	 * buttons are dimmed.
	 */
	protected void setNavigatorStatusAndPaging() {
		int currentFrag = getCurrentPage();
		int count = mPagerAdapter.getCount();

		ImageView prevBtn = (ImageView) findViewById(R.id.themePrevBtn);
		ImageView nextBtn = (ImageView) findViewById(R.id.themeNextBtn);

		prevBtn.setAlpha(255);
		nextBtn.setAlpha(255);

		if (currentFrag >= count - 1) {
			nextBtn.setAlpha(100);
		}
		if (currentFrag <= 0) {
			prevBtn.setAlpha(100);
		}

		TextView pagerCount = (TextView) findViewById(R.id.themePager);
		if (pagerCount != null && count > 0) {
			// The counter is one-based, and a negative index still shows 1.
			int currentPage = currentFrag + 1;
			if (currentPage < 1) {
				currentPage = 1;
			}
			pagerCount.setText(Integer.toString(currentPage) + " / "
					+ Integer.toString(count));
		} else {
			pagerCount.setText("");
		}

		String currentPackage = getPackageName();
		// The outlink button is set up only under this package name, and only when there is a
		// page. Other builds keep the layout's own state.
		if (currentPackage.equalsIgnoreCase("com.gardaro.EuroSoccer") && count > 0) {
			// The current page's theme decides whether the outlink button shows and where it
			// leads.
			setExtButton(mPagerAdapter.getList().get(currentFrag));
		}
	}

	/**
	 * Hides both buttons when the theme has no outlink. Otherwise it shows the outlink button,
	 * plus a hint bubble until the user taps either button. That tap is stored under
	 * KEY_GOAL_DOT_COM, so the bubble stays hidden in later sessions too.
	 */
	private void setExtButton(final ThemeData item) {
		ImageButton extBtn = (ImageButton) findViewById(R.id.themeExtBtn);
		final Button bubbleBtn = (Button) findViewById(R.id.themeExtBubbleBtn);

		final String goaldotcomlink = item.getGoaldotcom_link();
		if (goaldotcomlink == null || goaldotcomlink.equals("")) {
			extBtn.setVisibility(View.GONE);
			bubbleBtn.setVisibility(View.GONE);
			return;
		}

		boolean clicked = PreferenceUtils.getBooleanSharedPreference(
				getApplicationContext(), KEY_GOAL_DOT_COM, false);

		// The listener is set again on each page change, so it captures this page's item and link.
		extBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PreferenceUtils.putSharedPreference(getApplicationContext(),
						KEY_GOAL_DOT_COM, true);
				bubbleBtn.setVisibility(View.GONE);

				// The event label joins a fixed prefix with the theme id, so clicks can be told
				// apart per theme.
				GAUtil.logEvent("theme", "team_outlink", "click",
						"goaldotcom" + "_" + item.getThemeId(), 0L);
				LinkUtil.openWeb(ThemeActivity.this, goaldotcomlink);
			}
		});
		extBtn.setVisibility(View.VISIBLE);

		if (!clicked) {
			bubbleBtn.setVisibility(View.VISIBLE);
			// Tapping the bubble only dismisses it and records the flag; it opens no link.
			bubbleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferenceUtils.putSharedPreference(getApplicationContext(),
							KEY_GOAL_DOT_COM, true);
					v.setVisibility(View.GONE);
				}
			});
		}

	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Builds one Pager fragment per list entry when the pager asks for it.
	 * FragmentStatePagerAdapter can drop and rebuild fragments as pages scroll, so getItem creates
	 * each one from the list every time.
	 */
	public static class MyPagerAdapter extends
			FragmentStatePagerAdapter {

		private List<ThemeData> list = null;

		public MyPagerAdapter(FragmentManager fragmentManager,
				List<ThemeData> list) {
			super(fragmentManager);
			setList(list);
		}

		@Override
		public int getCount() {
			return getList().size();
		}

		@Override
		public Fragment getItem(int position) {
			return Pager.newInstance(getList().get(position));
		}

		public void setList(List<ThemeData> list) {
			this.list = list;
		}

		public List<ThemeData> getList() {
			return list;
		}
	}

	@Override
	protected AdvManager.AdType getAdType() {
		return null;
	}

	@Override
	protected String getAdamClientId() {
		return null;
	}
}
