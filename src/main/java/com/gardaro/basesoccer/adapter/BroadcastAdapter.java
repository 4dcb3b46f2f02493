/*
 * Renders one list row per broadcast entry, each showing a station name, a type icon, a
 * parenthesised label such as live, recorded or highlight, an optional caster line and a link
 * indicator. getView inflates or reuses a broadcast_item view and then runs its checks in a fixed
 * order, where later steps can override the indicator visibility and text set by earlier ones. The
 * runningStatus given at construction applies to every row and dims live broadcasts once the game
 * has ended.
 */
package com.gardaro.basesoccer.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.model.BroadcastData;
import com.gardaro.basesoccer.model.GameData;
import com.gardaro.basesoccer.util.DateUtil;
import com.gardaro.basesoccer.util.StringUtils;

import java.util.Calendar;
import java.util.List;

public class BroadcastAdapter extends BaseAdapter
{
	private List<BroadcastData> broadcastList;
	private Activity activity;
	/**
	 * Game running status shared by all rows; it is compared against GameData.RUNNING_STATUS_END
	 * with equalsIgnoreCase, so it must not be null.
	 */
	private String runningStatus;

	public BroadcastAdapter(List<BroadcastData> broadcastList, Activity activity, String runningStatus)
	{
		this.broadcastList = broadcastList;
		this.activity = activity;
		this.runningStatus = runningStatus;
	}

	@Override
	public int getCount()
	{
		return broadcastList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return broadcastList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View oldView, ViewGroup parent)
	{
		View itemView = null;
		BroadcastData data = broadcastList.get(position);

		if (oldView == null)
		{
			itemView = activity.getLayoutInflater().inflate(R.layout.broadcast_item, null, true);
		}
		else
		{
			itemView = oldView;
		}

		RelativeLayout gameRow = (RelativeLayout) itemView.findViewById(R.id.gameRow);

		//첫번째 TextView는 방송사 이름
		TextView broadcastStation = (TextView) itemView.findViewById(R.id.broadcastStation);
		broadcastStation.setText(data.getStation());

		ImageView broadcastIcon = (ImageView) itemView.findViewById(R.id.broadcastIcon);
		ImageView broadcastIndicator = (ImageView) itemView.findViewById(R.id.broadcastIndicator);

		// Rows are reused, so the background and indicator are set on both branches: with neither
		// a link nor a highlight the row is white with no indicator, otherwise the background is
		// transparent.
		if (data.getLink().trim().equalsIgnoreCase("") && data.getHighlight().trim().equalsIgnoreCase(""))
		{
			broadcastIndicator.setVisibility(View.GONE);
			gameRow.setBackgroundColor(Color.WHITE);

		}
		else
		{
			broadcastIndicator.setVisibility(View.VISIBLE);
			gameRow.setBackgroundColor(0x00FFFFFF);
		}

		String rerunInfo = "";

		//방송정보 이름
		TextView broadcastDescription = (TextView) itemView.findViewById(R.id.broadcastDescription);
		// Reset to red on every call because the rerun and ended-game paths below turn it grey on
		// a reused view.
		broadcastDescription.setTextColor(0xFFDB0000);

		// The CLIP check comes first and skips all of the type-based icon and label logic.
		if (data.getEtc_info() != null && data.getEtc_info().equals("CLIP"))
		{
			broadcastIndicator.setVisibility(View.VISIBLE);
			broadcastDescription.setText("");
			rerunInfo = "";
		}
		else if (!data.getType().equalsIgnoreCase(BroadcastData.BROADCAST_PORTAL))
		{
			if (data.getType().equalsIgnoreCase(BroadcastData.BROADCAST_TV))
			{
				broadcastIcon.setImageResource(R.drawable.icon_tv);

				// 방송 구분 (LIVE/녹화/재방송/하이라이트)
				if (!data.getHighlight().trim().equalsIgnoreCase(""))
				{
					rerunInfo = "(" + SoccerApplication.getContext().getResources().getString(R.string.broadcast_highlight) + ")";
				}
				else
				{
					if (data.isRerunning())
					{
						// Parses the date and time as yyyy-MM-dd HH:mm:ss; diff is the number of
						// milliseconds until the broadcast and is negative once it has aired.
						Calendar casting = DateUtil.CalendarFromString(data.getCastingDate() + " " + data.getCastingTime(), "yyyy-MM-dd HH:mm:ss");

						Calendar today = Calendar.getInstance();
						double diff = casting.getTimeInMillis() - today.getTimeInMillis();

						// Whenever diff is below RECAST_LINK_REMOVE_INTERVAL, the row reverts to
						// white with no indicator, overriding the visible indicator set by the
						// link check above.
						if (BroadcastData.RECAST_LINK_REMOVE_INTERVAL > diff)
						{
							gameRow.setBackgroundColor(Color.WHITE);
							broadcastIndicator.setVisibility(View.GONE);
						}

						rerunInfo = "(" + SoccerApplication.getContext().getResources().getString(R.string.broadcast_record) + ", " + data.getDisplayCastingDate()
								+ SoccerApplication.getContext().getResources().getString(R.string.broadcast_day) + " " + data.getDisplayCastingTime() + ")";
						broadcastDescription.setTextColor(0xFF999999);
					}
					else
					{
						rerunInfo = "(" + SoccerApplication.getContext().getResources().getString(R.string.broadcast_live) + ")";
						if (this.runningStatus.equalsIgnoreCase(GameData.RUNNING_STATUS_END))
						{
							// 종료된 경기면 방송중이 아닌것으로 처리
							broadcastDescription.setTextColor(0xFF999999);
							broadcastIndicator.setVisibility(View.GONE);
						}
					}

					// A non-highlight TV broadcast keeps its indicator only if it has a link,
					// whatever the earlier steps decided.
					if (data.getLink().trim().equalsIgnoreCase(""))
					{
						broadcastIndicator.setVisibility(View.GONE);
					}

				}
			}
			else
			{
				// Any non-portal type other than TV is labelled as a highlight and gets the
				// alternate TV icon.
				broadcastIcon.setImageResource(R.drawable.icon_tv_b);
				rerunInfo = "(" + SoccerApplication.getContext().getResources().getString(R.string.broadcast_highlight) + ")";
			}
		}
		else
		{
			broadcastIcon.setImageResource(R.drawable.sms);
			rerunInfo = "";
		}

		TextView casterDescription = (TextView) itemView.findViewById(R.id.casterDescription);
		if (data.getExtra_text() != null && !"".equals(data.getExtra_text()))
		{
			casterDescription.setText(data.getExtra_text());
		}
		else
		{
			casterDescription.setText("");
		}

		// A non-empty etc_info overrides everything above: the label is hidden, the indicator is
		// forced visible, and the caster line shows etc_info instead of the extra text. For a CLIP
		// entry this is why the label cleared earlier never shows.
		if (!StringUtils.isEmpty(data.getEtc_info()))
		{
			broadcastDescription.setText("");
			broadcastDescription.setVisibility(View.GONE);
			broadcastIndicator.setVisibility(View.VISIBLE);
			casterDescription.setText(data.getEtc_info());
		}
		else
		{
			broadcastDescription.setVisibility(View.VISIBLE);
			broadcastDescription.setText(rerunInfo);
		}

		return itemView;
	}
}
