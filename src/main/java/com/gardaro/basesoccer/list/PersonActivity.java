/*
 * Shows one theme's games for a month as a sectioned list, fetched by month and theme id. onCreate
 * reads a serialized ThemeData from the intent extras, and only when it is present does it wire
 * item clicks, add the footer, set title and month, and call loadData. loadData's callback either
 * hands the response to onDataLoadComplete, which builds one list section per day, or shows the
 * network error panel. Swipe refresh, the error panel's retry and todayMonth all reload the month
 * held in cMonth. toggleLove sends the current interest flag and flips it locally only after a
 * successful reply.
 */
package com.gardaro.basesoccer.list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardaro.basesoccer.MenuActivity;
import com.gardaro.basesoccer.P;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.adapter.GameAdapter;
import com.gardaro.basesoccer.adapter.SeparatedListAdapter;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.model.ThemeData;
import com.gardaro.basesoccer.util.DateUtil;
import com.gardaro.basesoccer.util.LinkUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends DateListBaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	private ThemeData themeData;	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cMonth is set before anything else because onRefresh, refreshForNetworkError and the
		// load below all read or pass it.
		cMonth = getNowMonthString();
		setContentView(R.layout.team);
		findViewById(R.id.btnDefault).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinkUtil.openWeb(PersonActivity.this, "https://feedback.example/form");
			}
		});

		((RelativeLayout) findViewById(R.id.teamNavigator)).setBackgroundResource(R.drawable.title_bg_01);
		((Button)findViewById(R.id.teamPrevBtn)).setBackgroundResource(R.drawable.navi_back);
		((Button)findViewById(R.id.teamWiki)).setVisibility(View.GONE);
		listview = getListView();
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setOnRefreshListener(this);

		Bundle bund = getIntent().getExtras();
		// Without a themeData extra the screen keeps only the layout and swipe setup; no listener,
		// footer or load is set up.
		if(bund != null) {
			themeData = (ThemeData) bund.getSerializable("themeData");
			if(themeData != null) {
				listview.setOnItemClickListener(this);
				// The footer is added as non-selectable and holds the total-count text that
				// onDataLoadComplete fills in.
				listview.addFooterView(getListFooterView(), null, false);
				setTitle(themeData.getThemeName());
				setMonth(cMonth);
				loadData(cMonth);
				setFavoriteBtnStatus(themeData.isInterestTheme());
			}
		}
		setUpSwipe();
	}

	public void toggleLove(View v) {
		// The package-name check picks the endpoint: a team favorite keyed by the theme name, or a
		// theme favorite keyed by the theme id.
		if(getPackageName().equalsIgnoreCase("com.gardaro.KLeague")) {
			// The flag is sent as it stands; the local flag flips only when the reply's status
			// equals SUCCESS ignoring case, so a failure or any other status leaves flag and
			// button unchanged.
			SoccerApplication.getInstance().getNetwork().setFavoriteTeam(themeData.isInterestTheme(), themeData.getThemeName(), new SoccerCallback<JSONObject>() {
				@Override
				public void onSuccess(JSONObject respObj) {
					try {
						Log.d("CCCCCCCCCCCCC", respObj.toString());
						if (respObj.getString("status").equalsIgnoreCase("SUCCESS")) {
							themeData.setInterestTheme(!themeData.isInterestTheme());
							// The button and toast changes are posted through handler rather than
							// made directly inside the network callback.
							handler.post(new Runnable() {
								@Override
								public void run() {
									setFavoriteBtnStatus(themeData.isInterestTheme());
									Toast.makeText(getApplicationContext(), themeData.isInterestTheme() ? "관심주제로 설정했습니다.": "관심주제를 해제했습니다.", Toast.LENGTH_SHORT).show();
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable t, String message) {
				}
			});
		}else {
		
			SoccerApplication.getInstance().getNetwork().setFavoriteTheme(themeData.isInterestTheme(), themeData.getThemeId(), new SoccerCallback<JSONObject>() {
				@Override
				public void onSuccess(JSONObject respObj) {
					try {
						if (respObj.getString("status").equalsIgnoreCase("SUCCESS")) {
							themeData.setInterestTheme(!themeData.isInterestTheme());
							handler.post(new Runnable() {
								@Override
								public void run() {
									setFavoriteBtnStatus(themeData.isInterestTheme());
									Toast.makeText(getApplicationContext(), themeData.isInterestTheme() ? "관심주제로 설정했습니다.": "관심주제를 해제했습니다.", Toast.LENGTH_SHORT).show();
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable t, String message) {
				}
			});
		}
	}

	/**
	 * Chooses between two drawable pairs by the same package-name check as toggleLove; the flag
	 * picks the on or off image.
	 */
	protected void setFavoriteBtnStatus(Boolean isCheer) {
		Button teamLoveBtn = (Button)findViewById(R.id.teamLove);
		if(getPackageName().equalsIgnoreCase("com.gardaro.KLeague")) {
			teamLoveBtn.setBackgroundResource(isCheer ? R.drawable.btn_love_on : R.drawable.btn_love_off);
		}else {
			teamLoveBtn.setBackgroundResource(isCheer ? R.drawable.btn_favorite_on : R.drawable.btn_favorite_off);
		}
	}

	@Override
	public void loadData(String month) {
		// Both outcomes hide progressBar1 first, then either build the list or show the error
		// panel.
		SoccerApplication.getInstance().getNetwork().listForThemeGame(month, themeData.getThemeId(), new SoccerCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject respObj) {
				((ProgressBar)findViewById(R.id.progressBar1)).setVisibility(View.GONE);

				try {
					// A malformed response (JSONException) is treated the same as a network
					// failure.
					onDataLoadComplete(respObj);
				} catch (JSONException e) {
					onDataLoadFailure();
				}
			}
			@Override
			public void onFailure(Throwable t, String message) {
				((ProgressBar)findViewById(R.id.progressBar1)).setVisibility(View.GONE);
				onDataLoadFailure();
			}
		});
	}

	/**
	 * Stops the swipe spinner so a pull-to-refresh ends even when loading fails.
	 */
	private void onDataLoadFailure() {
		swipeRefreshLayout.setRefreshing(false);
		showNetworkErrorMsg();
	}

	private void showNetworkErrorMsg() {
		((RelativeLayout)findViewById(R.id.networkErrorWrap)).setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE rather than GONE, so the panel keeps its layout space.
	 */
	private void hideNetworkErrorMsg() {
		((RelativeLayout)findViewById(R.id.networkErrorWrap)).setVisibility(View.INVISIBLE);
	}

	public void refreshForNetworkError(View v){
		loadData(cMonth);
	}

	private void onDataLoadComplete(JSONObject respObj) throws JSONException {
		hideNetworkErrorMsg();
		// The response is an object whose list array holds one object per day, each with an int
		// day, a dayOfWeek string and its own list of games.
		gameData = respObj.getJSONArray("list");
		// A fresh adapter on each load, so sections from the previous month are not kept.
		adapter = new SeparatedListAdapter(this, R.layout.team_section);
		if(gameData.length() == 0) {
			showAlertNoGame();
		}else {
			int total = 0;
			for(int i=0; i < gameData.length(); i ++) {
				JSONObject gamePerDateObj = (JSONObject)gameData.get(i);
				GameAdapter gameAdapter = new GameAdapter("", gamePerDateObj.getJSONArray("list"), this);
				// Section title joins the day and weekday with an underscore, e.g. day 7 and "SAT"
				// give "7_SAT".
				String title = Integer.toString(gamePerDateObj.getInt("day")) + "_" + gamePerDateObj.getString("dayOfWeek");
				adapter.addSection(title, "", "", gameAdapter);
				// Sums games across all days, e.g. days holding 2 and 3 games give a footer count
				// of 5.
				total += gameAdapter.getCount();	
				hideAlertNoGame();
			}
			((TextView)getListFooterView().findViewById(R.id.homeTotalCount)).setText("총 " + Integer.toString(total) + " 경기");
			setListAdapter(adapter);  
		}
		swipeRefreshLayout.setRefreshing(false);
	}

	private String getTodayMonthString() {
		// Format is four-digit year followed by two-digit month, the same form cMonth carries.
		return DateUtil.StringFromCalendar(Calendar.getInstance(), "yyyyMM");
	}
	
	public void todayMonth(View v) {
		cMonth = getTodayMonthString();
		setMonth(cMonth);
		loadData(cMonth);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens MenuActivity and consumes the event; other keys go to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			startActivity(new Intent(this, MenuActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		loadData(cMonth);
	}

	@Override
	public int getRequestCode() {
		// Differs from TeamActivity's code, so the two screens' request codes can be told apart.
		return P.REQUEST_CODE_PERSON;
	}
}
