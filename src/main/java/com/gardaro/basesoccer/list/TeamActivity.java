/*
 * Shows one team's games for a month as a sectioned list, fetched by month and team name, with a
 * favorite ("cheer") toggle and an optional wiki link. onCreate reads a serialized TeamData from
 * the intent extras; only then does it set the title, wiki button, month and first load. loadData
 * passes the day array to onDataLoadComplete or shows the error panel, and refresh, retry and
 * todayMonth reload cMonth. toggleLove flips teamData's cheer flag after a successful reply, and
 * back returns the possibly changed teamData to the caller as the result.
 */
package com.gardaro.basesoccer.list;

import android.content.Intent;
import android.os.Bundle;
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
import com.gardaro.basesoccer.model.TeamData;
import com.gardaro.basesoccer.util.DateUtil;
import com.gardaro.basesoccer.util.GAUtil;
import com.gardaro.basesoccer.util.LinkUtil;
import com.gardaro.basesoccer.util.StringUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamActivity extends DateListBaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	private TeamData teamData;	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cMonth = getNowMonthString();
		setContentView(R.layout.team);

		findViewById(R.id.btnDefault).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinkUtil.openWeb(TeamActivity.this, "https://feedback.example/form");
			}
		});

		listview = getListView();
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setOnRefreshListener(this);

		Bundle bund = getIntent().getExtras();
		if(bund != null) {
			teamData = (TeamData) bund.getSerializable("teamData");
			// Without a teamData extra nothing is loaded and the title, wiki button and favorite
			// button keep their layout defaults.
			if(teamData != null) {
				listview.setOnItemClickListener(this);
				listview.addFooterView(getListFooterView(), null, false);

				// The display name is preferred for the title; an empty one falls back to the
				// plain name.
				if(! StringUtils.isEmpty(teamData.getDisplayName())) {
					setTitle(teamData.getDisplayName());
				}else {
					setTitle(teamData.getName());
				}
				setMonth(cMonth);
				loadData(cMonth);

				// Only a null link hides the wiki button; an empty link keeps it visible, and
				// wiki() then opens the placeholder page.
				if(teamData.getWikiLink() == null) {
					findViewById(R.id.teamWiki).setVisibility(View.GONE);
				}else {
					findViewById(R.id.teamWiki).setVisibility(View.VISIBLE);
				}

				setFavoriteBtnStatus(teamData.isCheer());
			}
		}
		setUpSwipe();
	}

	protected void setFavoriteBtnStatus(Boolean isCheer) {
		Button teamLoveBtn = (Button)findViewById(R.id.teamLove);
		teamLoveBtn.setBackgroundResource(isCheer ? R.drawable.btn_love_on : R.drawable.btn_love_off);
	}

	public void wiki(View v) {
		// The link is trimmed first, so a link of only spaces also counts as blank and opens the
		// placeholder page.
		String wikiUrl = teamData.getWikiLink().trim();
		if(wikiUrl == null || wikiUrl.equalsIgnoreCase("")) {
			wikiUrl = "http://nopage.example/nopage.html";
		}
		// Analytics event labelled with the display name, with value 0.
		GAUtil.logEvent("team", "wiki", "click", teamData.getDisplayName(), 0L);
		LinkUtil.openWeb(this, wikiUrl);
	}

	public void toggleLove(View v) {
		// Sends the current cheer flag and team name; the flag flips only when status equals
		// SUCCESS ignoring case, then the analytics event is logged before the UI update is
		// posted.
		SoccerApplication.getInstance().getNetwork().setFavoriteTeam(teamData.isCheer(), teamData.getName(), new SoccerCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject respObj) {
				try {
					if (respObj.getString("status").equalsIgnoreCase("SUCCESS")) {
						teamData.setIsCheer(!teamData.isCheer());
						GAUtil.logEvent("team", "heart", "click", teamData.getDisplayName(), 0L);
						handler.post(new Runnable() {
							@Override
							public void run() {
								setFavoriteBtnStatus(teamData.isCheer());
								Toast.makeText(getApplicationContext(), teamData.isCheer() ? "응원팀으로 설정했습니다.": "응원팀 설정을 해제했습니다.", Toast.LENGTH_SHORT).show();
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

	@Override
	public void loadData(String month) {
		// Unlike the theme screen, this endpoint returns the day array directly, and progressBar1
		// is hidden after the response is handled rather than before.
		SoccerApplication.getInstance().getNetwork().listForTeam(month, teamData.getName(), new SoccerCallback<JSONArray>() {
			@Override
			public void onSuccess(JSONArray respObj) {
				try {
					onDataLoadComplete(respObj);
				} catch (JSONException e) {
					onDataLoadFailure();
				}
				((ProgressBar)findViewById(R.id.progressBar1)).setVisibility(View.GONE);
			}
			@Override
			public void onFailure(Throwable t, String message) {
				onDataLoadFailure();
				((ProgressBar)findViewById(R.id.progressBar1)).setVisibility(View.GONE);
			}
		});
	}

	private void onDataLoadFailure() {
		swipeRefreshLayout.setRefreshing(false);
		showNetworkErrorMsg();
	}

	private void showNetworkErrorMsg() {
		((RelativeLayout)findViewById(R.id.networkErrorWrap)).setVisibility(View.VISIBLE);
	}

	private void hideNetworkErrorMsg() {
		((RelativeLayout)findViewById(R.id.networkErrorWrap)).setVisibility(View.INVISIBLE);
	}

	public void refreshForNetworkError(View v){
		loadData(cMonth);
	}

	private void onDataLoadComplete(JSONArray respObj) throws JSONException {
		hideNetworkErrorMsg();
		// The whole day array is kept as gameData, each element holding day, dayOfWeek and a list
		// of games.
		gameData = respObj;
		adapter = new SeparatedListAdapter(this, R.layout.team_section);
		if(respObj.length() == 0) {
			showAlertNoGame();
		}else {
			int total = 0;
			for(int i=0; i < respObj.length(); i ++) {
				JSONObject gamePerDateObj = (JSONObject)respObj.get(i);
				GameAdapter gameAdapter = new GameAdapter("", gamePerDateObj.getJSONArray("list"), this);
				// Section title joins the day and weekday, e.g. day 14 and "WED" give "14_WED".
				String title = Integer.toString(gamePerDateObj.getInt("day")) + "_" + gamePerDateObj.getString("dayOfWeek");
				adapter.addSection(title, "", "", gameAdapter);
				// Total across all days feeds the footer count, e.g. 1 and 4 games give 5.
				total += gameAdapter.getCount();	
				hideAlertNoGame();
			}
			((TextView)getListFooterView().findViewById(R.id.homeTotalCount)).setText("총 " + Integer.toString(total) + " 경기");
			setListAdapter(adapter);
		}
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void back(View v) {
		// Reuses the launching intent and adds teamData, so the caller gets the current cheer flag
		// with RESULT_OK.
		Intent intent = getIntent();
		intent.putExtra("teamData", teamData);
		setResult(RESULT_OK, intent);
		// setResult must come before onBackPressed finishes the activity, or the result would not
		// be delivered.
		onBackPressed();
	}	
	
	private String getTodayMonthString() {
		return DateUtil.StringFromCalendar(Calendar.getInstance(), "yyyyMM");
	}
	
	public void todayMonth(View v) {
		cMonth = getTodayMonthString();
		setMonth(cMonth);
		loadData(cMonth);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			startActivity(new Intent(this, MenuActivity.class));
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through back() so the result is set, then falls through to the
			// default key handling.
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		loadData(cMonth);
	}

	@Override
	public int getRequestCode() {
		// Differs from PersonActivity's code, so the two screens' request codes can be told apart.
		return P.REQUEST_CODE_TEAM;
	}

}
