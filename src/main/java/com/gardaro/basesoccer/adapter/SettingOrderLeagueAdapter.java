/*
 * Backs a reorderable list of leagues, each row showing a name and a read-only active checkbox.
 * getDataForSetting turns the current order and flags into one string.
 */
package com.gardaro.basesoccer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.model.SettingOrderLeagueData;

import java.util.List;

public class SettingOrderLeagueAdapter extends BaseAdapter{
	
    private Context context;
    private final List<SettingOrderLeagueData> data; 
    
    public SettingOrderLeagueAdapter(Context context, List<SettingOrderLeagueData> data) {    
        this.context = context;
        // The list is used as given, so remove and insert change the caller's list; neither
        // refreshes the view, so the caller has to notify the list after a move.
        this.data = data;
    }    

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SettingOrderLeagueData getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    
    /**
     * Removes the first element equal to item; an item not in the list leaves the list unchanged.
     */
    public void remove(SettingOrderLeagueData item) {
    	data.remove(item);
    }
    
    public void insert(SettingOrderLeagueData item, int to) {
    	// to must lie between 0 and the current size, or List.add throws.
    	data.add(to, item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View vw = null;
    	 
        if(convertView==null) {
        	vw = LayoutInflater.from(context).inflate(R.layout.setting_order_league_item, parent, false);
        } else {
        	vw = convertView;
        }
        SettingOrderLeagueData item = getItem(position);
        ((TextView) vw.findViewById(R.id.setting_row_name)).setText(item.getName());
        CheckBox checkBox = (CheckBox)vw.findViewById(R.id.setting_row_checkbox);
        checkBox.setChecked(item.isActive());
        checkBox.setFocusable(false);
		checkBox.setClickable(false);
        
        return vw;
    }
    
    public String getDataForSetting() {
    	StringBuilder sb = new StringBuilder();
    	for (int i=0; i<getCount(); i++) {
    		SettingOrderLeagueData data = getItem(i);
    		// Each entry is the nation id, a colon, Y or N, and a comma, including after the last
    		// entry; ids 3 active and 7 inactive give "3:Y,7:N,".
    		sb.append(data.getNationId() + ":" +(data.isActive() ? "Y" : "N") +",");
    	}
    	
    	return sb.toString();
    }
    
    

}
