/*
 * Builds and renders the home list of games for one league. The constructor parses a JSON array
 * into GameData rows, and getView fills a reused home_item view with the start time, team names,
 * league and stadium text, and the favorite and cheer icons. It then delegates to setStatus for
 * the running-status badge, to setHomeVsWrap for scores and the game-phase image, and to
 * setHomeContents for a row of broadcast captions. Visibility and colors are set explicitly on
 * each call because rows are recycled across positions.
 */
package com.gardaro.basesoccer.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.model.BroadcastData;
import com.gardaro.basesoccer.model.GameData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class GameAdapter extends BaseAdapter
{
	/**
	 * Filled once by the constructor; setItem can later replace entries, but only at an existing
	 * position, since ArrayList.set throws for an index outside the list.
	 */
	private ArrayList<GameData> gameList = new ArrayList<GameData>();
	private Activity activity;

	public GameAdapter(String leagueFullName, JSONArray gameArray, Activity activity)
	{
		this.activity = activity;
		// A JSONException stops parsing at the failing element: games before it are kept, that one
		// and all after it are dropped, and the error is only printed.
		try
		{
			for (int i = 0; i < gameArray.length(); i++)
			{
				GameData data = new GameData(leagueFullName, gameArray.getJSONObject(i));
				this.gameList.add(data);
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
		return gameList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return gameList.get(position);
	}

	/**
	 * Replaces the game at an existing index; the list size never changes.
	 */
	public void setItem(int position, GameData item)
	{
		gameList.set(position, item);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View oldView, ViewGroup parent)
	{
		View itemView = null;
		GameData data = gameList.get(position);

		if (oldView == null)
		{
			itemView = activity.getLayoutInflater().inflate(R.layout.home_item, null, true);
		}
		else
		{
			itemView = oldView;
		}

		//첫번째줄 - 게임 시작시간과 나이크, 리그명, @구장
		TextView runningTimeTextView = (TextView) itemView.findViewById(R.id.homeItemTimeText);
		// Keeps the first five characters, so "19:30:00" becomes "19:30"; the running time must be
		// at least five characters long.
		String runningTime = data.getRunningTime().substring(0, 5);
		runningTimeTextView.setText(runningTime);

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		String homeContentsHome = data.getHomeTeamData().getDisplayName();
		String homeContentsAway = data.getAwayTeamData().getDisplayName();
		TextView itemHomeTeamTextView = (TextView) itemView.findViewById(R.id.homeItemHomeText);
		TextView itemAwayTeamTextView = (TextView) itemView.findViewById(R.id.homeItemAwayText);
		// Nike-flagged games show their game key instead of two team names and hide the versus
		// block.
		if (data.isNike2013() || data.isNike2014())
		{
			String gameKey = data.getGameKey();
			// Strips a leading run of digits and its underscore, so "123_Final" becomes "Final"; a
			// key without that prefix is shown unchanged.
			gameKey = gameKey.replaceAll("^[0-9]*_", "");
			itemHomeTeamTextView.setText(gameKey);
			itemView.findViewById(R.id.homeVsWrap).setVisibility(View.GONE);
		}
		else
		{
			// Low- and medium-density screens cut each team name to four characters and high
			// density to five. For example, "Manchester" shows as "Manc" at 160 dpi and "Manch" at
			// 240 dpi, while names already that short pass through.
			int densityDpi = metrics.densityDpi;

			//mdpi = 160, ldpi = 120, hdpi = 240, xhdpi = 320, xxhdpi = 480, xxxhdpi = 640
			if (densityDpi == DisplayMetrics.DENSITY_LOW || densityDpi == DisplayMetrics.DENSITY_MEDIUM)
			{
				homeContentsHome = (homeContentsHome.length() >= 4) ? homeContentsHome.substring(0, 4) : homeContentsHome;
				homeContentsAway = (homeContentsAway.length() >= 4) ? homeContentsAway.substring(0, 4) : homeContentsAway;
			}
			else if (densityDpi == DisplayMetrics.DENSITY_HIGH)
			{
				homeContentsHome = (homeContentsHome.length() >= 5) ? homeContentsHome.substring(0, 5) : homeContentsHome;
				homeContentsAway = (homeContentsAway.length() >= 5) ? homeContentsAway.substring(0, 5) : homeContentsAway;
			}
			// 그 이상의 해상도에서는 팀 이름 전체를 출력
			itemHomeTeamTextView.setText(homeContentsHome);
			itemAwayTeamTextView.setText(homeContentsAway);
			// Made visible again because a recycled row may come from a Nike game that hid it.
			itemView.findViewById(R.id.homeVsWrap).setVisibility(View.VISIBLE);
		}

		TextView leagueNameTextView = (TextView) itemView.findViewById(R.id.homeItemLeagueNameText);
		leagueNameTextView.setText(data.getLeagueName());

		TextView subTitleTextView = (TextView) itemView.findViewById(R.id.homeItemSubtitleText);
		subTitleTextView.setText(" " + data.getSubtitle());

		TextView stadiumTextView = (TextView) itemView.findViewById(R.id.homeItemStadium);
		stadiumTextView.setText(" @" + data.getStadium());

		ImageView homeFavoriteIcon = (ImageView) itemView.findViewById(R.id.homeFavoriteIcon);
		if (data.isInterestGame())
		{
			homeFavoriteIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			homeFavoriteIcon.setVisibility(View.GONE);
		}

		ImageView homeItemHomeLoveImageView = (ImageView) itemView.findViewById(R.id.homeItemHomeLove);
		ImageView homeItemAwayLoveImageView = (ImageView) itemView.findViewById(R.id.homeItemAwayLove);
		// Both cheer icons start hidden so a reused row does not keep the previous game's marks. A
		// RuntimeException from the team lookups is printed and leaves the icons as they were set
		// so far.
		homeItemHomeLoveImageView.setVisibility(View.GONE);
		homeItemAwayLoveImageView.setVisibility(View.GONE);
		try
		{
			//팀 응원
			if (data.getHomeTeamData().isCheer())
			{
				homeItemHomeLoveImageView.setVisibility(View.VISIBLE);
			}
			if (data.getAwayTeamData().isCheer())
			{
				homeItemAwayLoveImageView.setVisibility(View.VISIBLE);
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}

		// The helpers run after the text fields, and each looks up its own views from the same
		// itemView.
		setStatus(itemView, data);
		setHomeVsWrap(itemView, data);
		setHomeContents(itemView, data);

		return itemView;
	}

	private void setStatus(View itemView, GameData data)
	{
		ImageView status = (ImageView) itemView.findViewById(R.id.homeItemStatus);

		// Status strings are compared case-insensitively; a value matching none of the four
		// constants leaves the image the view already had.
		if (data.getRunningStatus().equalsIgnoreCase(GameData.RUNNING_STATUS_LIVE))
		{
			status.setImageResource(R.drawable.home_item_status_live);
		}
		else if (data.getRunningStatus().equalsIgnoreCase(GameData.RUNNING_STATUS_END))
		{
			status.setImageResource(R.drawable.home_item_status_finish);
		}
		else if (data.getRunningStatus().equalsIgnoreCase(GameData.RUNNING_STATUS_CANCEL))
		{
			status.setImageResource(R.drawable.home_item_status_cancel);
		}
		else if (data.getRunningStatus().equalsIgnoreCase(GameData.RUNNING_STATUS_NONE))
		{
			status.setImageResource(R.drawable.blank);
		}
	}

	private void setHomeVsWrap(View itemView, GameData data)
	{
		ImageView homeVsImageView = (ImageView) itemView.findViewById(R.id.homeStatus);
		TextView itemHomeScoreTextView = (TextView) itemView.findViewById(R.id.homeItemHomeScore);
		TextView itemAwayScoreTextView = (TextView) itemView.findViewById(R.id.homeItemAwayScore);

		// Scores start at zero, so a missing score counts as 0 in the comparison while the null is
		// still passed to setText.
		int homeItemScore = 0;
		int awayItemScore = 0;

		itemHomeScoreTextView.setVisibility(View.VISIBLE);
		itemAwayScoreTextView.setVisibility(View.VISIBLE);

		String homeScore = data.getHomeTeamData().getScore();
		String awayScore = data.getAwayTeamData().getScore();
		itemHomeScoreTextView.setText(homeScore);
		itemAwayScoreTextView.setText(awayScore);

		if (homeScore != null)
		{
			homeItemScore = Integer.parseInt(data.getHomeTeamData().getScore());
		}
		if (awayScore != null)
		{
			awayItemScore = Integer.parseInt(data.getAwayTeamData().getScore());
		}

		// Both scores are reset to dark first, and then only the higher one turns red: 2 to 1
		// colors the home score, and 1 to 1 leaves both dark.
		itemHomeScoreTextView.setTextColor(itemView.getResources().getColor(R.color.c_1a1a1a));
		itemAwayScoreTextView.setTextColor(itemView.getResources().getColor(R.color.c_1a1a1a));
		if (homeItemScore > awayItemScore)
		{
			itemHomeScoreTextView.setTextColor(itemView.getResources().getColor(R.color.c_db0000));
		}
		else if (homeItemScore < awayItemScore)
		{
			itemAwayScoreTextView.setTextColor(itemView.getResources().getColor(R.color.c_db0000));
		}

		// The phase image is picked by game status. READY also hides both scores and shows the
		// versus image; every other match keeps the scores visible from above.
		if (data.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_READY))
		{
			itemHomeScoreTextView.setVisibility(View.GONE);
			itemAwayScoreTextView.setVisibility(View.GONE);
			homeVsImageView.setImageResource(R.drawable.vs);
		}
		else if (data.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_FINISH))
		{
			homeVsImageView.setImageResource(R.drawable.seperator);
		}
		else if (data.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_FIRST_HALF))
		{
			homeVsImageView.setImageResource(R.drawable.first_half);
		}
		else if (data.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_SECOND_HALF))
		{
			homeVsImageView.setImageResource(R.drawable.second_half);
		}
		else if (data.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_FIRST_EXTRA))
		{
			homeVsImageView.setImageResource(R.drawable.extra_1);
		}
		else if (data.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_SECOND_EXTRA))
		{
			homeVsImageView.setImageResource(R.drawable.extra_2);
		}
		else if (data.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_PK))
		{
			homeVsImageView.setImageResource(R.drawable.pk);
		}
		else if (data.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_HALFTIME))
		{
			homeVsImageView.setImageResource(R.drawable.ht);
		}
	}

	private void setHomeContents(View itemView, GameData data)
	{
		LinearLayout contentWrap = (LinearLayout) itemView.findViewById(R.id.homeContentsWrap);
		// Clears the captions added for whatever game this recycled row showed before.
		contentWrap.removeAllViewsInLayout();

		List<BroadcastData> list = data.getBroadcastList();
		List<BroadcastData> distinctTypeList = new ArrayList<BroadcastData>();

		// Keeps the first entry for each type and station pair in list order, so two entries with
		// the same station and type yield one caption. YouTube entries are skipped unless the game
		// status is finished or PK.
		for (BroadcastData broadcastData : list)
		{
			boolean isExist = false;

			if (broadcastData.getType().equalsIgnoreCase(BroadcastData.BROADCAST_YOUTUBE) && //
					!data.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_FINISH) && //
					!data.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_PK))
			{
				//유투브는 종료후에만 보이게
			}
			else
			{
				for (BroadcastData item : distinctTypeList)
				{
					if (Objects.equals(broadcastData.getType(), item.getType()) && //
							Objects.equals(broadcastData.getStation(), item.getStation()))
					{
						isExist = true;
					}
				}
				if (!isExist)
				{
					distinctTypeList.add(broadcastData);
				}
			}
		}

		// Both values go straight to BroadcastData.getAvailableDisplayCount, whose result caps how
		// many captions are inflated.
		int name_margin_per_char = 14;
		int margin = 13;

		int maxSize = BroadcastData.getAvailableDisplayCount(this.activity, distinctTypeList, name_margin_per_char, margin);

		LayoutInflater inflater = LayoutInflater.from(this.activity);

		// Indexes distinctTypeList directly, so the count returned above must not exceed that
		// list's size.
		for (int i = 0; i < maxSize; i++)
		{
			BroadcastData broadcastData = distinctTypeList.get(i);
			// Inflating with contentWrap as the parent but without attaching gives the caption its
			// layout parameters; addView below then attaches it.
			View broadcastDataView = inflater.inflate(R.layout.broadcast_caption_item, contentWrap, false);

			ImageView broadcastIcon = (ImageView) broadcastDataView.findViewById(R.id.broadcast_icon);

			// Portal entries get the sms icon, and every other type gets the TV icon.
			if (broadcastData.getType().equalsIgnoreCase(BroadcastData.BROADCAST_PORTAL))
			{
				broadcastIcon.setImageResource(R.drawable.sms);
			}
			else
			{
				broadcastIcon.setImageResource(R.drawable.icon_tv);
			}

			TextView broadcastStation = (TextView) broadcastDataView.findViewById(R.id.broadcast_station);
			broadcastStation.setText(" " + broadcastData.getStation() + "   ");
			contentWrap.addView(broadcastDataView);
		}
	}
}
