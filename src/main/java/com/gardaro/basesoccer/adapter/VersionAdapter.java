/*
 * Shows two version rows, both prefixed with "v": position 0 is labelled as the installed version
 * and position 1 as the latest. The second row compares the two strings and shows the update text
 * and indicator only when they differ.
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

import java.util.ArrayList;

public class VersionAdapter extends BaseAdapter{

	private ArrayList<String> versionList;
	private Activity activity;

	public VersionAdapter(ArrayList<String> list, Activity activity){
		this.versionList = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return versionList.size();
	}

	@Override
	public String getItem(int position) {
		return versionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.setting_version_item, null, true);
		}

		TextView versionTitle = (TextView)convertView.findViewById(R.id.versionTitle);
		TextView versionInfo = (TextView)convertView.findViewById(R.id.versionInfo);
		// Only positions 0 and 1 get text; any later row keeps whatever its layout or recycled
		// view had.
		if(position == 0){
			versionTitle.setText("설치버전 : ");
			// The installed row always hides the update text and indicator and uses the dark text
			// color.
			versionInfo.setTextColor(convertView.getResources().getColor(R.color.c_1a1a1a));
			versionInfo.setText("v"+versionList.get(position));
			TextView updateText = (TextView)convertView.findViewById(R.id.updateText);
			updateText.setVisibility(View.INVISIBLE);
			ImageView versionIndicator = (ImageView)convertView.findViewById(R.id.versionIndicator);
			versionIndicator.setVisibility(View.INVISIBLE);
		}
		else if(position == 1){
			versionTitle.setText("최신버전 : ");
			versionInfo.setText("v"+versionList.get(position));
			// Ignores surrounding spaces and letter case, so "1.2 " and "1.2" match and hide the
			// update marks, while "1.2" and "1.3" show them; the text color is then left as the
			// layout or recycled view had it. Needs at least two items.
			if(!getItem(0).trim().equalsIgnoreCase(getItem(1).trim())){//new version
				TextView updateText = (TextView)convertView.findViewById(R.id.updateText);
				updateText.setVisibility(View.VISIBLE);
				ImageView versionIndicator = (ImageView)convertView.findViewById(R.id.versionIndicator);
				versionIndicator.setVisibility(View.VISIBLE);
			}
			else{
				versionInfo.setTextColor(convertView.getResources().getColor(R.color.c_1a1a1a));
				TextView updateText = (TextView)convertView.findViewById(R.id.updateText);
				updateText.setVisibility(View.INVISIBLE);
				ImageView versionIndicator = (ImageView)convertView.findViewById(R.id.versionIndicator);
				versionIndicator.setVisibility(View.INVISIBLE);
			}
		}


		return convertView;
	}

}
