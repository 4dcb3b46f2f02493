/*
 * Reuses the shared league-order screen but inflates this app's own layout, binding its drag-sort
 * list into the inherited listview with multiple choice and the inherited onDrop listener.
 */
package com.gardaro.KLeague.tab.setting;

import android.os.Bundle;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;
import com.gardaro.KLeague.R;

public class SettingOrderLeagueActivity extends com.gardaro.basesoccer.tab.setting.SettingOrderLeagueActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_order_league);

        listview = (DragSortListView) findViewById(R.id.settingOrderLeagueList);
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listview.setDropListener(onDrop);
    }
}
