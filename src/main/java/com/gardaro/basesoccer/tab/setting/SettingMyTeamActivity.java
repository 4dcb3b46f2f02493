/*
 * Reuses LeagueActivity's league list as a "my team" picker. onCreate runs the parent setup, then
 * shows the back button, hides the settings button and sets the title. Tapping a league opens
 * SettingLeagueListActivity with that league attached as the "leagueData" extra.
 */
package com.gardaro.basesoccer.tab.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.model.LeagueData;
import com.gardaro.basesoccer.tab.league.LeagueActivity;

public class SettingMyTeamActivity extends LeagueActivity {

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    Button backBtn = (Button) findViewById(R.id.backBtn);
    backBtn.setVisibility(View.VISIBLE);
    
    Button settingBtn = (Button) findViewById(R.id.settingBtn);
    settingBtn.setVisibility(View.GONE);
    
    TextView title = (TextView) findViewById(R.id.leagueTitle);
    title.setText("내 응원팀");
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The adapter item is cast to LeagueData. The extra key must match the one
    // SettingLeagueListActivity reads in its onCreate.
    LeagueData item = (LeagueData) parent.getAdapter().getItem(position);
    
    Intent intent = new Intent(this, SettingLeagueListActivity.class);
    intent.putExtra("leagueData", item);
    startActivity(intent);
  }
  
  public void back(View v) {
    this.onBackPressed();
  }
  
  @Override
  public boolean onKeyDown (int keyCode, KeyEvent event) {
    // The back key finishes the activity directly instead of going through onBackPressed.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.finish();
      return true;
    } 
    // Other keys, such as volume, keep their default handling.
    return super.onKeyDown(keyCode, event);
  }
  

}
