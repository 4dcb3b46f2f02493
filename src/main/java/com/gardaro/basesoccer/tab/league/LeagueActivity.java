/*
 * Shows the league list in sections and opens a league's detail screen when a row is tapped. Each
 * time the screen comes back into view, loadData asks the shared network client for the league
 * list. On success the JSON is turned into a SeparatedListAdapter with one section per group that
 * has entries, and the error overlay is hidden. On failure, or when the JSON is malformed, the
 * network error overlay is shown instead. The progress bar is hidden once either result arrives.
 */
package com.gardaro.basesoccer.tab.league;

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
import com.gardaro.basesoccer.list.LeagueListActivity;
import com.gardaro.basesoccer.model.LeagueData;
import com.gardaro.basesoccer.tab.TabAbstractActivity;
import com.gardaro.basesoccer.util.LinkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueActivity extends TabAbstractActivity implements AdapterView.OnItemClickListener {

    private ListView listview;
    private JSONArray leagueData;
    private SeparatedListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.league);

        // 리스트뷰 만들기
        View rightBtn = findViewById(R.id.btnDefault);
        // The header's right button opens a feedback web form in the browser helper.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkUtil.openWeb(LeagueActivity.this, "https://feedback.example/form");
            }
        });

        listview = (ListView) findViewById(R.id.leagueList);
        listview.setOnItemClickListener(this);
    }

    protected void onResume() {
        super.onResume();
        // The list is rebuilt each time the activity returns to the foreground, so changes made
        // elsewhere, such as league order settings, appear without restarting the screen.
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
                // Both callbacks hide the progress bar before handling the result, so it is gone
                // whether the load succeeds or fails.
                ProgressBar progress = (ProgressBar) LeagueActivity.this.findViewById(R.id.progressBar1);
                progress.setVisibility(android.view.View.GONE);

                try {
                    onDataLoadComplete(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error is treated like a network failure. Because setAdapter runs
                    // only at the end of onDataLoadComplete, the list keeps its previous adapter
                    // when parsing stops partway.
                    onDataLoadFailure();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ProgressBar progress = (ProgressBar) LeagueActivity.this.findViewById(R.id.progressBar1);
                progress.setVisibility(android.view.View.GONE);
                onDataLoadFailure();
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
     * The View parameter is unused. It lets the method be bound as a layout onClick handler on the
     * error overlay's retry control.
     */
    public void refreshForNetworkError(View v){
        loadData();
    }

    /**
     * Expects an array of objects, each with a "list" array plus "name" and "title" strings, and
     * an optional "key". For example, [{name:a, list:[]}, {name:b, title:B, list:[x]}] gives a
     * single section "b". A missing required field throws JSONException, and the caller turns that
     * into the error overlay.
     */
    private void onDataLoadComplete(JSONArray response) throws JSONException {
        hideNetworkErrorMsg();

        leagueData = response;

        // A fresh adapter is built on every load, so sections never pile up across reloads.
        adapter = new SeparatedListAdapter(this, R.layout.home_section);

        for ( int i = 0 ; i < leagueData.length() ; i++ ) {
            JSONObject item = (JSONObject) leagueData.get(i);

            if ( item.getJSONArray("list").length() == 0 ) {
                continue;
            }

            LeagueAdapter leagueAdapter = new LeagueAdapter(item.getJSONArray("list"), this);
            String name = item.getString("name");
            String title = item.getString("title");
            // When "key" is absent, the section gets an empty string as its key.
            String key = item.has("key") ? item.getString("key") : "";
            adapter.addSection(name, title, key, leagueAdapter);
        }

        listview.setAdapter(adapter);
    }

    public void setting(View view) {
        try {
            Class<?> cls;
            // The settings screen class is looked up by name from the running package name. If
            // that class does not exist in the build, the exception is only logged and nothing
            // opens.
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
        // Assumes the adapter returns a LeagueData for the tapped row. It is passed under the
        // "leagueData" extra, which is the key the detail screens read back.
        LeagueData data = (LeagueData) parent.getAdapter().getItem(position);

        Intent intent = new Intent(this, LeagueListActivity.class);
        intent.putExtra("leagueData", data);
        startActivity(intent);
    }

    @Override
    protected String getAdamClientId() {
        // The three overrides tell the tab base class that this screen shows no advertisement and
        // has no game key.
        return getResources().getString(R.string.AD_TYPE_NONE);
    }

    @Override
    protected AdvManager.AdType getAdType() {
        return AdvManager.AdType.AD_TYPE_NONE;
    }

    @Override
    protected String getGamekey() {
        return "";
    }
}
