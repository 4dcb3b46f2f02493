/*
 * Shows a list of company entries in the order of the list passed in, each row as a title and a
 * description.
 */
package com.gardaro.basesoccer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.model.SettingComponyData;

import java.util.ArrayList;

public class SettingCompanyAdapter extends BaseAdapter {

	ArrayList<SettingComponyData> companyList;
	Activity activity;
	
	public SettingCompanyAdapter(ArrayList<SettingComponyData> list, Activity activity){
		// The caller's list is kept rather than copied, so changes to it appear once the list is
		// told its data changed.
		companyList = list;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return companyList.size();
	}

	@Override
	public SettingComponyData getItem(int position) {
		return companyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated only when no recycled view is given; both texts are set again on
		// every call.
		if(convertView == null){
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.setting_company_item, null, true);
		}
		
		
		TextView companyTitle = (TextView) convertView.findViewById(R.id.companyTitle);
		companyTitle.setText(companyList.get(position).getName());
		TextView companyDesc = (TextView) convertView.findViewById(R.id.companyDesc);
		companyDesc.setText(companyList.get(position).getDesc());
		
		return convertView;
	}

}
