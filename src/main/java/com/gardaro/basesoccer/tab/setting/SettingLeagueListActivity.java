/*
 * Lists the teams of one league and lets the user toggle a team as their cheer team. The league
 * arrives as the serializable "leagueData" extra; onCreate shows its name as the title and calls
 * loadData. loadData fetches the league's teams, and onDataLoadComplete builds a fresh
 * SettingLeagueAdapter from the "list" array. A tap sends the row's cheer flag and team name to
 * setFavoriteTeam, and a "SUCCESS" status triggers loadData again so the rows show the updated
 * state.
 */
package com.gardaro.basesoccer.tab.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.TrackedFragmentActivity;
import com.gardaro.basesoccer.adapter.SettingLeagueAdapter;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.model.LeagueData;
import com.gardaro.basesoccer.model.SettingLeagueData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingLeagueListActivity extends TrackedFragmentActivity implements AdapterView.OnItemClickListener {
  
  private ListView listview;
  private SettingLeagueAdapter adapter;
  /**
   * loadData dereferences this field, so it is called only after onCreate found a non-null league.
   */
  private LeagueData leagueData;
  /**
   * A Handler built with no arguments binds to the looper of the thread that creates the activity,
   * so posted reloads run on that thread.
   */
  Handler handler = new Handler();
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_myteam);
    
    listview = (ListView) findViewById(R.id.settingMyTeamList);
    listview.setOnItemClickListener(this);
    
    Bundle extras = getIntent().getExtras();
    // Without extras or a leagueData entry, nothing is loaded and the title keeps its layout
    // value.
    if (extras != null) {
      leagueData = (LeagueData) extras.getSerializable("leagueData");
      if (leagueData != null) {
        ((TextView) findViewById(R.id.settingMyTeamTitle)).setText(leagueData.getFullName());
        loadData();
      }
    }
  }
  
  public void back(View v) {
    this.onBackPressed();    
  }

  public void loadData() {
    SoccerApplication.getInstance().getNetwork().listForSettingLeagueGame(leagueData.getLeagueId(), new SoccerCallback<JSONObject>() {
      @Override
      public void onSuccess(JSONObject result) {
        try {
          onDataLoadComplete(result);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        
        // The bar is hidden even when parsing threw, so a malformed response leaves an empty list
        // instead of a spinner.
        ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar1); 
        bar.setVisibility(View.GONE);
      }
      @Override
      public void onFailure(Throwable e, String errorMessage) {
        ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar1); 
        bar.setVisibility(View.GONE);
      }
    });
  }

  private void onDataLoadComplete(JSONObject result) throws JSONException {
    // getJSONArray throws JSONException if "list" is absent; onSuccess catches it.
    JSONArray array = result.getJSONArray("list");
    
    ArrayList<SettingLeagueData> items = new ArrayList<SettingLeagueData>();
    for (int i = 0; i < array.length(); i++) {
      JSONObject item = (JSONObject) array.get(i);
      items.add(new SettingLeagueData(item));
    }

    // Each load replaces the adapter field, so onItemClick always indexes the most recently loaded
    // list.
    adapter = new SettingLeagueAdapter(items, this);
    listview.setAdapter(adapter);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    final SettingLeagueData item = adapter.getItem(position);
    // The toast is chosen from the row's state before the request: a row already marked cheer
    // shows the unset message. It is shown whether or not the request succeeds.
    Toast.makeText(getApplicationContext(), item.isCheer() ? "응원팀을 해제했습니다." : "응원팀으로 설정했습니다.", Toast.LENGTH_SHORT).show();
    // The row's current cheer flag is sent as is, not its inverse.
    SoccerApplication.getInstance().getNetwork().setFavoriteTeam(item.isCheer(), item.getTeamName(), new SoccerCallback<JSONObject>() {
      @Override
      public void onSuccess(JSONObject result) {
        try {
        if (result.getString("status").equalsIgnoreCase("SUCCESS")) {
          // The reload is posted through handler rather than called directly from the callback.
          handler.post(new Runnable() {
            @Override
            public void run() {
              loadData();
            }
          });
        }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      
      // On failure the list is not reloaded and keeps its previous state.
      @Override
      public void onFailure(Throwable e, String errorMessage) {
        
      }
    });
  }
  
}
