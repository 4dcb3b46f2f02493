/*
 * Lets the user reorder leagues by dragging and switch each league on or off, then saves both on
 * back. loadData runs on every onResume; it fetches the league array and installs a fresh
 * SettingOrderLeagueAdapter. onDrop moves items within that adapter, and onItemClick flips a row's
 * active flag together with its checkbox. onBackPressed sends adapter.getDataForSetting() to
 * setLeagueOrder behind a progress dialog, then leaves the screen whether the request succeeds or
 * fails.
 */
package com.gardaro.basesoccer.tab.setting;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.mobeta.android.dslv.DragSortListView;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.TrackedFragmentActivity;
import com.gardaro.basesoccer.adapter.SettingOrderLeagueAdapter;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.model.SettingOrderLeagueData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingOrderLeagueActivity extends TrackedFragmentActivity implements AdapterView.OnItemClickListener {

  /**
   * onDataLoadComplete sets this list's adapter and click listener, and onDrop reorders its check
   * state.
   */
  protected DragSortListView listview;
  protected SettingOrderLeagueAdapter adapter;

  Handler handler = new Handler();
  
  @Override
  protected void onResume() {
    super.onResume();
    // Each resume reloads from the server and replaces the adapter, so unsaved local edits do not
    // survive a return to this screen.
    loadData();
  }
  
  public void loadData() {
    SoccerApplication.getInstance().getNetwork().listForSettingOrderLeagueGame(new SoccerCallback<JSONArray>() {
      @Override
      public void onSuccess(JSONArray result) {
        try {
          onDataLoadComplete(result);
        } catch (JSONException e) {
          e.printStackTrace();
        }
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
  
  private void onDataLoadComplete(JSONArray result) throws JSONException {
    ArrayList<SettingOrderLeagueData> items = new ArrayList<SettingOrderLeagueData>();
    for (int i = 0; i < result.length(); i++) {
      final JSONObject league = (JSONObject) result.get(i);
      items.add(new SettingOrderLeagueData(league));
    }
    // A new adapter per load; later drops and toggles act on this instance, and it is what
    // onBackPressed saves.
    adapter = new SettingOrderLeagueAdapter(this, items);

    listview.setOnItemClickListener(this);
    listview.setAdapter(adapter);
  }
  
  public void back(View v) {
    this.onBackPressed();    
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SettingOrderLeagueData item = adapter.getItem(position);
    // The flag is set to the inverse of the checkbox before the checkbox flips, so both end equal.
    // For example, a checked row becomes inactive and unchecked.
    CheckBox checkbox = (CheckBox) view.findViewById(R.id.setting_row_checkbox);
    item.setIsActive(!checkbox.isChecked());
    checkbox.setChecked(!checkbox.isChecked());
  }
  
  protected DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
    @Override
    public void drop(int from, int to) {
      // A drop onto the same position is ignored. Otherwise the item is removed and reinserted at
      // to: with [A,B,C,D] and from 0 to 2, removing A gives [B,C,D] and inserting at 2 gives
      // [B,C,A,D].
      if (from != to) {
        SettingOrderLeagueData item = adapter.getItem(from);
        adapter.remove(item);
        adapter.insert(item, to);
        listview.moveCheckState(from, to);
        adapter.notifyDataSetChanged();
      }
    }
  };
  
  @Override
  public void onBackPressed() {
    // Before the first load there is no order to save, so back just leaves.
    if (adapter == null) {
      super.onBackPressed();
      return;
    }
    // Indeterminate and not cancelable (the last argument is false), so the screen is blocked
    // until a callback dismisses it.
    dialog = ProgressDialog.show(this, "저장중", "적용중입니다.", true, false);
    SoccerApplication.getInstance().getNetwork().setLeagueOrder(adapter.getDataForSetting(), new SoccerCallback<JSONObject>() {
      @Override
      public void onSuccess(JSONObject result) {
        try {
          if (result.getString("status").equalsIgnoreCase("SUCCESS")) {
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
        dialog.dismiss();
        // Calls the inherited onBackPressed through the outer class, skipping this override so the
        // save does not repeat.
        SettingOrderLeagueActivity.super.onBackPressed();
      }
      
      @Override
      public void onFailure(Throwable e, String errorMessage) {
        // The screen closes even when saving fails.
        dialog.dismiss();
        SettingOrderLeagueActivity.super.onBackPressed();
      }
    });
  }
  
}
