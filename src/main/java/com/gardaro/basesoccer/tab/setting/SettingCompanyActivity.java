/*
 * Shows a fixed list of company contact links and, on a tap, hands the chosen row's link to
 * LinkUtil.openWeb. onCreate builds the rows, wraps them in a SettingCompanyAdapter and registers
 * this activity as the list's click listener. onItemClick then reads the tapped row back from that
 * same adapter.
 */
package com.gardaro.basesoccer.tab.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.TrackedFragmentActivity;
import com.gardaro.basesoccer.adapter.SettingCompanyAdapter;
import com.gardaro.basesoccer.model.SettingComponyData;
import com.gardaro.basesoccer.util.LinkUtil;

import java.util.ArrayList;

public class SettingCompanyActivity extends TrackedFragmentActivity implements AdapterView.OnItemClickListener {

  private ListView listView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  
    setContentView(R.layout.setting_company);
  
    listView = (ListView) findViewById(R.id.companyList);
    // Each row holds a label, a display text and a link, in that argument order. The fourth row
    // has null display text. List order is the position that onItemClick receives.
    ArrayList<SettingComponyData> items = new ArrayList<SettingComponyData>();
    items.add(new SettingComponyData("홈페이지", "studio.example", "http://studio.example"));
    items.add(new SettingComponyData("X", "@examplestudio", "https://x.com/examplestudio"));
    items.add(new SettingComponyData("페이스북", "fb.com/examplestudio", "http://fb.com/examplestudio"));
    items.add(new SettingComponyData("제안 및 문의", null, "https://goo.gl/forms/EXAMPLE"));
    SettingCompanyAdapter adapter = new SettingCompanyAdapter(items, this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    this.initialize();
  }
  
  public void back(View v) {
    this.onBackPressed();
  }
  
  private void initialize() {
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The adapter is taken from parent rather than a field. The cast holds because onCreate
    // installed a SettingCompanyAdapter.
    SettingCompanyAdapter adapter = (SettingCompanyAdapter) parent.getAdapter();
    SettingComponyData data = adapter.getItem(position);
    // getLink is dereferenced without a null check; all four rows built in onCreate pass a
    // non-null link. trim strips surrounding whitespace before the link is opened.
    String link = data.getLink().trim();
  
    LinkUtil.openWeb(this, link);
  }
  
}
