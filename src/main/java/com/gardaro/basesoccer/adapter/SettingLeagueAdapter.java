/*
 * Shows the caller's list of teams, each row with its display name and a heart icon that is on for
 * cheered teams and off otherwise.
 */
package com.gardaro.basesoccer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.model.SettingLeagueData;

import java.util.ArrayList;

public class SettingLeagueAdapter extends BaseAdapter {

	private ArrayList<SettingLeagueData> settingLeagueList;
	private Activity activity;

	public SettingLeagueAdapter(ArrayList<SettingLeagueData> list, Activity activity){
		// Held by reference, so getCount and getView read the current contents of the caller's
		// list.
		this.settingLeagueList = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return settingLeagueList.size();
	}

	@Override
	public SettingLeagueData getItem(int position) {
		return settingLeagueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.setting_myteam_item, null, true);
		}
		SettingLeagueData data = getItem(position);

		TextView leagueItemTitle = (TextView)convertView.findViewById(R.id.leagueItemTitle);
		leagueItemTitle.setText(data.getDisplayTeamName());

		ImageView leagueType = (ImageView)convertView.findViewById(R.id.leagueType);
		// Both branches set the image, so a recycled row does not keep the previous team's heart
		// state.
		if(data.isCheer()) leagueType.setImageResource(R.drawable.love_3_on);
		else leagueType.setImageResource(R.drawable.love_3_off);

		return convertView;
	}

}
