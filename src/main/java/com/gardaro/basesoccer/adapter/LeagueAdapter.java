/*
 * Lists leagues parsed once from a JSON array, showing each league's full name with at most one
 * accessory icon per row.
 */
package com.gardaro.basesoccer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.model.LeagueData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LeagueAdapter extends BaseAdapter
{
	/**
	 * Only the constructor fills this list; no method adds or replaces entries afterwards.
	 */
	private ArrayList<LeagueData> leagueList = new ArrayList<LeagueData>();
	private Activity activity;

	public LeagueAdapter(JSONArray leagueArray, Activity activity)
	{
		this.activity = activity;
		// A JSONException ends parsing at the bad element, keeping the leagues read before it and
		// printing the error.
		try
		{
			for (int i = 0; i < leagueArray.length(); i++)
			{
				LeagueData data = new LeagueData(leagueArray.getJSONObject(i));
				this.leagueList.add(data);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getCount()
	{
		return leagueList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return leagueList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View oldView, ViewGroup parent)
	{
		View itemView = null;

		if (oldView == null)
		{
			itemView = activity.getLayoutInflater().inflate(R.layout.league_item, null, true);
		}
		else
		{
			itemView = oldView;
		}

		TextView titleTextView = (TextView) itemView.findViewById(R.id.leagueItemTitle);
		LeagueData data = leagueList.get(position);
		titleTextView.setText(data.getFullName());

		ImageView accessoryImage = (ImageView) itemView.findViewById(R.id.leagueItemAccecsory);

		// Hidden first so a recycled row loses the previous league's icon. Cheer takes precedence
		// over interest, and a league with neither shows no accessory.
		accessoryImage.setVisibility(View.GONE);

		if (data.isCheer())
		{
			accessoryImage.setImageResource(R.drawable.love_2);
			accessoryImage.setVisibility(View.VISIBLE);
		}
		else if (data.isInterestLeague())
		{
			accessoryImage.setImageResource(R.drawable.icon_favorite_2);
			accessoryImage.setVisibility(View.VISIBLE);
		}

		return itemView;
	}
}
