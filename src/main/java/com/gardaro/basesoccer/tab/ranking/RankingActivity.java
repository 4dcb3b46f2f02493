/*
 * Lists leagues in sections and opens RankingDetailActivity for the league tapped. It uses the
 * same list request and section-building steps as the league tab. On resume, loadData fetches the
 * league list. A successful response becomes one SeparatedListAdapter section per group with a
 * non-empty "list". A network failure or a JSON error shows the error overlay. The progress bar is
 * hidden after the result has been handled.
 */
package com.gardaro.basesoccer.tab.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.adapter.LeagueAdapter;
import com.gardaro.basesoccer.adapter.SeparatedListAdapter;
import com.gardaro.basesoccer.adv.AdvManager;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.model.LeagueData;
import com.gardaro.basesoccer.tab.TabAbstractActivity;
import com.gardaro.basesoccer.util.LinkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingActivity extends TabAbstractActivity implements AdapterView.OnItemClickListener {

    private ListView listview;
    private JSONArray leagueData;
    private SeparatedListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ranking);

        // 리스트뷰 만들기
        View rightBtn = findViewById(R.id.btnDefault);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkUtil.openWeb(RankingActivity.this, "https://feedback.example/form");
            }
        });

        listview = (ListView) findViewById(R.id.leagueList);
        listview.setOnItemClickListener(this);
    }

    protected void onResume() {
        super.onResume();
        // The list is reloaded each time the screen comes back to the foreground.
        loadData();
    };

    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    public void loadData() {
        SoccerApplication.getInstance().getNetwork().listForLeague(new SoccerCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                try {
                    onDataLoadComplete(response);
                } catch (JSONException e) {
                    // A JSON error is not logged here; it only shows the error overlay. Any
                    // adapter already set on the list stays in place, because setAdapter is the
                    // last step.
                    onDataLoadFailure();
                }
                ((ProgressBar) RankingActivity.this.findViewById(R.id.progressBar1)).setVisibility(android.view.View.GONE);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                onDataLoadFailure();
                ((ProgressBar) RankingActivity.this.findViewById(R.id.progressBar1)).setVisibility(android.view.View.GONE);
            }
        });
    }

    private void onDataLoadFailure() {
        showNetworkErrorMsg();
    }

    private void showNetworkErrorMsg() {
        RelativeLayout errorWrap = (RelativeLayout) findViewById(R.id.networkErrorWrap);
        errorWrap.setVisibility(View.VISIBLE);
    }

    private void hideNetworkErrorMsg() {
        RelativeLayout errorWrap = (RelativeLayout) findViewById(R.id.networkErrorWrap);
        errorWrap.setVisibility(View.INVISIBLE);
    }

    /**
     * Takes a View only so it can serve as a layout click handler; it simply retries loadData.
     */
    public void refreshForNetworkError(View v){
        loadData();
    }

    /**
     * Each array element must have "list", "name" and "title", and may have "key", which defaults
     * to an empty string. Groups whose "list" is empty are skipped. For example, three groups
     * where one has an empty list give two sections.
     */
    private void onDataLoadComplete(JSONArray response) throws JSONException {
        hideNetworkErrorMsg();
        leagueData = response;

        // The adapter is rebuilt from scratch on each successful load, so reloading replaces the
        // sections rather than adding to them.
        adapter = new SeparatedListAdapter(this, R.layout.home_section);

        for ( int i = 0 ; i < leagueData.length() ; i++ ) {
            JSONObject item = (JSONObject) leagueData.get(i);

            if ( item.getJSONArray("list").length() == 0 ) {
                continue;
            }

            LeagueAdapter leagueAdapter = new LeagueAdapter(item.getJSONArray("list"), this);
            String name = item.getString("name");
            String title = item.getString("title");
            String key = item.has("key") ? item.getString("key") : "";
            adapter.addSection(name, title, key, leagueAdapter);

        }

        listview.setAdapter(adapter);
    }

    public void setting(View view) {
        try {
            Class<?> cls;
            // Picks one of two settings activity class names depending on the package name. If the
            // class cannot be loaded, the exception is printed and no screen opens.
            if ( getPackageName().equalsIgnoreCase("com.gardaro.KLeague") ) {
                cls = Class.forName("com.gardaro.KLeague.tab.setting.SettingOrderLeagueActivity");
            } else {
                cls = Class.forName("com.gardaro.EuroSoccer.tab.setting.SettingOrderLeagueActivity");
            }

            Intent intent = new Intent(this, cls);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's LeagueData goes to RankingDetailActivity under "leagueData", which that
        // screen reads with getSerializable in onCreate.
        LeagueData data = (LeagueData) parent.getAdapter().getItem(position);

        Intent intent = new Intent(this, RankingDetailActivity.class);
        intent.putExtra("leagueData", data);
        startActivity(intent);
    }

    @Override
    protected String getAdamClientId() {
        // Both overrides tell the tab base class to show no advertisement on this screen.
        return getResources().getString(R.string.AD_TYPE_NONE);
    }

    @Override
    protected AdvManager.AdType getAdType() {
        return AdvManager.AdType.AD_TYPE_NONE;
    }
}
