/*
 * Renders setting rows from a list filled by addItem, in insertion order, reusing a recycled row
 * view when one is given. The row's type decides which parts show: a checkbox for check rows, an
 * arrow for link rows, a new or heart icon for some link kinds, and a muted smaller label on white
 * for description rows. Every branch sets visibility and style both ways, so a recycled view does
 * not keep the look of an earlier row.
 */
package com.gardaro.basesoccer.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.model.SettingData;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseAdapter{

	private List<SettingData> data = new ArrayList<SettingData>();
	private Activity activity;
	
	public SettingAdapter(Activity activity){
		this.activity = activity;
	}
	
	public void addItem(SettingData setting){
		data.add(setting);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override public SettingData getItem(int position) {
		return data.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingData settingData = data.get(position);
		
		if(convertView == null){
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.setting_item, null, true);
		}
		
		TextView rowLabel = (TextView)convertView.findViewById(R.id.setting_row_name);
		rowLabel.setText(settingData.getName());
		TextView rowDesc = (TextView)convertView.findViewById(R.id.setting_row_desc);
		rowDesc.setText(settingData.getDescription());
		CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.setting_row_checkbox);
		checkBox.setChecked(settingData.getIschecked());
		// The checkbox only shows state; making it non-focusable and non-clickable lets the row
		// itself receive the list's item clicks.
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
		
		if(settingData.getType() == SettingData.KEY_CHECK)
			checkBox.setVisibility(View.VISIBLE);
		else
			checkBox.setVisibility(View.GONE);
		
		ImageView imageView = (ImageView)convertView.findViewById(R.id.setting_arrow);
		// Hidden first, then shown again only for the five link types below.
		imageView.setVisibility(View.GONE);
		if(settingData.getType() == SettingData.KEY_LINK ||
			settingData.getType() == SettingData.KEY_VALUE_LINK ||
			settingData.getType() == SettingData.KEY_VALUE_NEW_LINK ||
			settingData.getType() == SettingData.KEY_NEW_LINK ||
			settingData.getType() == SettingData.KEY_VALUE_LOVE_LINK )  
			imageView.setVisibility(View.VISIBLE);
		
		ImageView newIcon = (ImageView)convertView.findViewById(R.id.newIcon);
		ImageView loveIcon = (ImageView)convertView.findViewById(R.id.loveIcon);
		
		if(settingData.getType() == SettingData.KEY_VALUE_NEW_LINK ||
		   settingData.getType() == SettingData.KEY_NEW_LINK){
			//show new icon
			
			newIcon.setVisibility(View.VISIBLE);
		}
		else{
			// INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the
			// checkbox and arrow.
			newIcon.setVisibility(View.INVISIBLE);
			
		}
		
		if(settingData.getType() == SettingData.KEY_VALUE_LOVE_LINK)
			loveIcon.setVisibility(View.VISIBLE);
		else
			loveIcon.setVisibility(View.INVISIBLE);
		
		
		// Description rows get a grey 15dip label on white; every other type gets a dark 18dip
		// label on a fully transparent background.
		if(settingData.getType() == SettingData.DESCRIPTION){
			rowLabel.setTextColor(0xFF999999);
			rowLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			convertView.findViewById(R.id.wrap).setBackgroundColor(Color.WHITE);
		}else{
			rowLabel.setTextColor(0xFF1a1a1a);
			rowLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			convertView.findViewById(R.id.wrap).setBackgroundColor(0x00FFFFFF);
		}
			
		
		
		return convertView;
	}

}
