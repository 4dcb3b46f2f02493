/*
 * Lists one league's games month by month. onCreate reads the LeagueData passed in the intent,
 * styles the header, sets the favorite button from the league's interest flag and starts the first
 * load. loadData asks the server for that league's games in the month, and onDataLoadComplete
 * groups them into one section per day with a total count in the footer. toggleLove sends the
 * favorite state to the server and flips it locally only when the reply says SUCCESS.
 * Pull-to-refresh, swipes, the month buttons and onResume all reload through loadData, which needs
 * leagueData to be set.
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
import com.gardaro.basesoccer.model.LeagueData;
import com.gardaro.basesoccer.tab.ranking.RankingDetailActivity;
import com.gardaro.basesoccer.util.DateUtil;
import com.gardaro.basesoccer.util.LinkUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueListActivity extends DateListBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private LeagueData leagueData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cMonth is set here, before the base class's onResume runs, because onResume reloads with
        // it.
        cMonth = getNowMonthString();
        setContentView(R.layout.team);

        findViewById(R.id.btnDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkUtil.openWeb(LeagueListActivity.this, "https://survey.example/form");
            }
        });
        RelativeLayout kHeader = (RelativeLayout) findViewById(R.id.teamNavigator);
        kHeader.setBackgroundResource(R.drawable.title_bg_01);

        Button btnBack = (Button) findViewById(R.id.teamPrevBtn);
        btnBack.setBackgroundResource(R.drawable.navi_back);
        Button btnRank = (Button) findViewById(R.id.teamWiki);
        btnRank.setBackgroundResource(R.drawable.btn_rank);

        listview = getListView();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Everything below depends on the LeagueData extra. When it is absent, the list wiring,
        // title and first load are skipped, while loadData, called again from onResume, relies on
        // leagueData being set.
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            leagueData = (LeagueData) extras.getSerializable("leagueData");

            if (leagueData != null) {
                // For leagues whose name starts with this prefix, the favorite button's width is
                // set to 0, taking it out of the layout.
                if (leagueData.getLeagueName().startsWith("나이키")) {
                    RelativeLayout.LayoutParams teamLovePro = (RelativeLayout.LayoutParams) findViewById(R.id.teamLove).getLayoutParams();
                    teamLovePro.width = 0;
                    findViewById(R.id.teamLove).setLayoutParams(teamLovePro);
                }
                Button btnFavorite = (Button) findViewById(R.id.teamLove);
                // The cheer flag starts from the league's interest state; from then on it is the
                // value toggleLove sends and flips.
                leagueData.setIsCheer(leagueData.isInterestLeague());

                if (leagueData.isInterestLeague()) {
                    btnFavorite.setBackgroundResource(R.drawable.btn_favorite_on);
                } else {
                    btnFavorite.setBackgroundResource(R.drawable.btn_favorite_off);
                }

                listview.setOnItemClickListener(this);
                // The footer is added as a non-selectable row. Going through getListFooterView
                // caches it, so onDataLoadComplete can read listFooterView later.
                listview.addFooterView(getListFooterView(), null, false);

                setTitle(leagueData.getFullName());
                setMonth(cMonth);
                // This load and the one from onResume both run at start, so two requests go out
                // for the same month.
                loadData(cMonth);
            }
        }

        setUpSwipe();
    }

    @Override
    public void loadData(String month) {
        // The progress bar is hidden on success and failure alike. Refreshing stops on failure, on
        // a parse error, or at the end of onDataLoadComplete.
        SoccerApplication.getInstance().getNetwork().listForLeagueGame(month, leagueData.getLeagueId(), new SoccerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    onDataLoadComplete(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }

                ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable error, String errMessage) {
                swipeRefreshLayout.setRefreshing(false);
                ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
                pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Expects data's "list" to hold one object per day, each with its own "list" of games plus
     * "day" and "dayOfWeek".
     */
    private void onDataLoadComplete(JSONObject data) throws JSONException {
        gameData = data.getJSONArray("list");
        adapter = new SeparatedListAdapter(this, R.layout.team_section);
        int gameCount = 0;
        // With no days at all, the alert is shown and the footer count is left as it was.
        if (gameData.length() == 0) {
            showAlertNoGame();
        } else {
            for (int i = 0; i < gameData.length(); i++) {
                JSONObject dateList = (JSONObject) gameData.get(i);
                JSONArray games = dateList.getJSONArray("list");

                // Days with no games are skipped. Each non-empty day hides the alert, so if every
                // day is empty the alert keeps whatever state it already had.
                if (games.length() != 0) {
                    GameAdapter ga = new GameAdapter("", games, this);
                    // The section key joins day and weekday: day 5 with dayOfWeek X gives "5_X".
                    String date = Integer.toString(dateList.getInt("day")) + "_" + dateList.getString("dayOfWeek");
                    adapter.addSection(date, "", "", ga);
                    gameCount += ga.getCount();
                    hideAlertNoGame();
                }
            }
            TextView teamTotalCount = (TextView) listFooterView.findViewById(R.id.homeTotalCount);
            // gameCount sums GameAdapter.getCount over the kept days; for example, sections of 2
            // and 3 games show 5.
            teamTotalCount.setText("총 " + Integer.toString(gameCount) + " 경기");
        }

        // A new adapter is built on each load and replaces the previous one.
        setListAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public int getRequestCode() {
        return P.REQUEST_CODE_LEAGUE_LIST;
    }

    //  rank tab
    public void wiki(View view) {
        Intent intent = new Intent(this, RankingDetailActivity.class);
        intent.putExtra("leagueData", leagueData);
        startActivity(intent);
    }

    public void toggleLove(View view) {

        // Sends the current isCheer value. The flag flips only after a SUCCESS status; a failure
        // or any other status leaves both the flag and the button unchanged.
        SoccerApplication.getInstance().getNetwork().setFavoriteLeague(leagueData.isCheer(), leagueData.getLeagueId(), new SoccerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    String status = data.getString("status");

                    if (status.equalsIgnoreCase("SUCCESS")) {
                        leagueData.setIsCheer(!leagueData.isCheer());
                        // The button and toast update is posted through handler rather than run
                        // inline in the callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setFavoriteBtnStatus(leagueData.isCheer());
                                Toast.makeText(getApplicationContext(), leagueData.isCheer()? "관심리그로 설정했습니다." : "관심리그를 해제했습니다.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String errMessage) {

            }
        });
    }

    private void setFavoriteBtnStatus(Boolean isLove) {
        Button teamLoveBtn = (Button) findViewById(R.id.teamLove);
        int bgId = isLove ? R.drawable.btn_favorite_on : R.drawable.btn_favorite_off;
        teamLoveBtn.setBackgroundResource(bgId);
    }

    /**
     * Gives the same result as getNowMonthString: the current month as "yyyyMM".
     */
    private String getTodayMonthString() {
        Calendar cal = Calendar.getInstance();
        return DateUtil.StringFromCalendar(cal, "yyyyMM");
    }

    public void todayMonth(View view) {
        cMonth = getTodayMonthString();
        setMonth(cMonth);
        loadData(cMonth);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens MenuActivity and is consumed; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // Pull Down Refresh
    @Override
    public void onRefresh() {
        loadData(cMonth);
    }
}
