/*
 * Shows one soccer game's detail screen from a serialized GameData passed in the launching intent:
 * date and time, a countdown or state text, stadium, teams, scores, status icons and a list of
 * broadcasts. Tapping a broadcast, news or analysis control opens a web link and logs an analytics
 * event, with a shared fallback page when the link is empty. Team screens and the favorite toggle
 * update the shared gameData field, which back() returns to the caller together with the list
 * position. A left-edge swipe detected through dispatchTouchEvent and handleSwipeEnd acts as the
 * back key.
 */
package com.gardaro.basesoccer.detailView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaro.basesoccer.AdActivity;
import com.gardaro.basesoccer.MenuActivity;
import com.gardaro.basesoccer.P;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.adapter.BroadcastAdapter;
import com.gardaro.basesoccer.adv.AdvManager;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.list.TeamActivity;
import com.gardaro.basesoccer.model.BroadcastData;
import com.gardaro.basesoccer.model.GameData;
import com.gardaro.basesoccer.model.TeamData;
import com.gardaro.basesoccer.util.DateUtil;
import com.gardaro.basesoccer.util.GAUtil;
import com.gardaro.basesoccer.util.LinkUtil;
import com.gardaro.basesoccer.util.StrategyButtonResolver;
import com.gardaro.basesoccer.widget.SwipeGestureListener;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailViewActivity extends AdActivity implements AdapterView.OnItemClickListener {

	/**
	 * Running-status values compared case-insensitively against GameData.getRunningStatus() in
	 * setStatus and goAnalyticStrategy.
	 */
	private static final String RUNNING_STATUS_CANCEL = "CANCEL";
	private static final String RUNNING_STATUS_NONE = "NONE";
	private static final String RUNNING_STATUS_LIVE = "LIVE";
	private static final String RUNNING_STATUS_END = "END";
	/**
	 * Game-status values compared case-insensitively against GameData.getGameStatus() in
	 * setHomeVsWrap to pick the scoreboard image.
	 */
	private static final String GAME_STATUS_READY = "VS";
	private static final String GAME_STATUS_FINISH = ":";
	private static final String GAME_STATUS_HALFTIME = "HT";
	private static final String GAME_STATUS_FIRST_HALF = "전반";
	private static final String GAME_STATUS_SECOND_HALF = "후반";
	private static final String GAME_STATUS_FIRST_EXTRA = "연전";
	private static final String GAME_STATUS_SECOND_EXTRA = "연후";
	private static final String GAME_STATUS_PK = "PK";
	/**
	 * Minimum absolute swipe distance for handleSwipeEnd to treat a gesture as a back swipe.
	 */
	public static final float SWIPE_THRESHOLD = 300;
	/**
	 * A swipe counts only if its ACTION_DOWN x coordinate is at most this many pixels from the
	 * left edge.
	 */
	private static final int LEFT_EDGE_THRESHOLD = 100;
	private GameData gameData;
	/**
	 * Position of this game in the caller's list; read from the intent and handed back unchanged
	 * by back().
	 */
	private int pos;
	private BroadcastAdapter adapter;
	private ListView listview;

	private GestureDetector gestureDetector;
	/**
	 * Set on each ACTION_DOWN in dispatchTouchEvent and read later by handleSwipeEnd.
	 */
	private float initialTouchX = 0;
	/**
	 * Created while the activity is constructed, so posted runnables run on that thread's looper;
	 * toggleFavorite uses it to update views from the network callback.
	 */
	final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_detailview);
		View btnDefault = findViewById(R.id.btnDefault);
		btnDefault.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LinkUtil.openWeb(GameDetailViewActivity.this,
						"https://feedback.example/form");
				
			}
		});
		// Only the swipe-end callback acts; left and right swipe notifications are ignored.
		gestureDetector = new GestureDetector(this, new SwipeGestureListener(new SwipeGestureListener.SwipeCallback() {
            @Override
            public void onSwipeLeft(float distance) {
            }
            @Override
            public void onSwipeRight(float distance) {
            }
            @Override
            public void onSwipeEnd(float distance) {
                // 끝 스와이프 처리
                handleSwipeEnd(distance);
            }
        }));

		// Without extras none of the views are filled and no adapter is set. gameData and pos must
		// be in place before the setters run, because later handlers read these fields.
		if (getIntent().getExtras() != null) {
			gameData = (GameData) getIntent().getExtras().getSerializable("gameData");
			pos = getIntent().getExtras().getInt("pos");
			//니케 중계일 경우 즐겨찾기 버튼 안 보여줌
			if (gameData.isNike2013() || gameData.isNike2014()) {
				findViewById(R.id.gameFavoriteBtn).setVisibility(View.GONE);
			}
			setInfomation(gameData);
			setStadium(gameData);
			setHomeVsWrap(gameData);
			setStatus(gameData);
			setRemainingTime(gameData);
			// The adapter also receives the running status so rows can be drawn according to
			// whether the game is live, finished or pending.
			adapter = new BroadcastAdapter(gameData.getBroadcastList(),
					GameDetailViewActivity.this, gameData.getRunningStatus());
			listview = (ListView) findViewById(R.id.detailBroadcastList);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);
		}
	}
	/**
	 * Chooses the countdown text from the gap between now and the start time. For example, 2.5
	 * days (216,000,000 ms) is over 86,400,000 ms, so it shows 2 days; 90 minutes gives 1 hour 30
	 * minutes. Anything at or below 10 minutes, including a negative gap once the start time has
	 * passed, shows the "starting soon" text.
	 */
	private void setRemainingTime(GameData gameData) {
		TextView alerter = (TextView) findViewById(R.id.gameAlerter);
		Calendar now = Calendar.getInstance();
		// Date and time are joined with a space so the combined "yyyy-MM-dd HH:mm:ss" pattern
		// parses both together.
		Calendar runningTime = DateUtil.CalendarFromString(gameData.getRunningDate() + " " + gameData.getRunningTime(), "yyyy-MM-dd HH:mm:ss");
		if (gameData.getRunningStatus().equalsIgnoreCase(GameData.RUNNING_STATUS_NONE)) {
			double min = runningTime.getTimeInMillis() - now.getTimeInMillis();
			if (min > 8640000 * 10) {
				alerter.setText(Integer.toString((int) Math.floor(min / 86400000)) + "일 후 경기 시작");
			} else if (min > 3600000) {
				// The hours are floored and the leftover minutes rounded up: 5,400,000 ms gives
				// floor(1.5)=1 hour and ceil(1,800,000/60,000)=30 minutes.
				alerter.setText(Integer.toString((int) Math.floor(min / 3600000)) + "시간 " + Integer.toString((int) Math.ceil(min % 3600000 / 60000)) + "분 후 경기 시작");
			} else {
				if (min <= 600000) {
					alerter.setText("곧 경기 시작");
				} else {
					// Between 10 and 60 minutes the value is rounded up, so 1,500,001 ms shows 26
					// minutes.
					alerter.setText(Integer.toString((int) Math.ceil(min / 60000)) + "분 후 경기 시작");
				}
			}
		}else if(gameData.getRunningStatus().equalsIgnoreCase(GameData.RUNNING_STATUS_END)) {
			alerter.setText("경기 종료");
		}else if(gameData.getRunningStatus().equalsIgnoreCase(GameData.RUNNING_STATUS_CANCEL)) {
			alerter.setText("경기 취소");
		}else {
			alerter.setText("경기 진행 중");
		}
	}
	/**
	 * Fills the time, date and weekday labels and sets the favorite button image from the game's
	 * interest flag.
	 */
	private void setInfomation(GameData gameData) {
		TextView txtGameTime = (TextView) findViewById(R.id.gameTime);

		String time = gameData.getRunningTime();
		// Keeps only "HH:mm" from a "HH:mm:ss" string; shorter or null times leave the label's
		// layout text as it is.
		if (time != null && time.length() > 5) {
			txtGameTime.setText(gameData.getRunningTime().substring(0, 5));
		}

		Calendar calendar = DateUtil.CalendarFromString(gameData.getRunningDate(), "yyyy-MM-dd");
		TextView gameDate = (TextView) findViewById(R.id.gameDate);
		gameDate.setText(Integer.toString(calendar.get(Calendar.YEAR)) + "년 "
				+ Integer.toString(calendar.get(Calendar.MONTH) + 1) + "월 "
				+ Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) + "일");
		String[] days = { "일", "월", "화", "수", "목", "금", "토" };

		TextView gameDay = (TextView) findViewById(R.id.gameDay);

		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes the array,
		// which starts at Sunday.
		gameDay.setText(days[calendar.get(Calendar.DAY_OF_WEEK) - 1] + "요일");

		setFavoriteBtnStatus(gameData.isInterestGame());
	}

	/**
	 * The detector sees every touch before child views handle it, and the event still goes to
	 * super, so lists and buttons keep working during a swipe.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initialTouchX = ev.getX();
        }
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
	/**
	 * Acts only when the gesture began within LEFT_EDGE_THRESHOLD and moved more than
	 * SWIPE_THRESHOLD in the positive direction. A touch starting at x=50 and moving 350 triggers
	 * back; one starting at x=150 is ignored.
	 */
	private void handleSwipeEnd(float distanceX) {
		
		 // 스와이프가 초기 터치가 왼쪽에서 시작되었는지 확인
        if (initialTouchX > LEFT_EDGE_THRESHOLD) {
            return; // 왼쪽에서의 스와이프가 아니므로 처리하지 않음
        }
		//스와이프가 충분한 거리만큼 이동했는지
		if(Math.abs(distanceX)> SWIPE_THRESHOLD) {
			if(distanceX > 0) {
				//뒤로 가기 동작 수행
				onBackPressed();
			}
		}
	}
	/**
	 * The Boolean is unboxed here, so the caller must pass a non-null value.
	 */
	private void setFavoriteBtnStatus(Boolean isFavorite) {
		Button favoriteBtn = (Button) findViewById(R.id.gameFavoriteBtn);
		favoriteBtn.setBackgroundResource(isFavorite ? R.drawable.btn_favorite_on
				: R.drawable.btn_favorite_off);
	}

	private void setStadium(GameData gameData) {
		TextView stadium = (TextView) findViewById(R.id.gameStadium);

		stadium.setText(gameData.getLeagueFullName()+" "+gameData.getSubtitle()+" @"+gameData.getStadium());
	}

	/**
	 * Lays out the team area. Promotion games show a title and no scores. Other games show names,
	 * scores and a state image, and both kinds get the strategy button image and cheer hearts.
	 */
	private void setHomeVsWrap(GameData data) {

		if (data.isNike2013() || gameData.isNike2014()) {
			TextView promotionTitle = (TextView) findViewById(R.id.promotionTitle);
			// Strips a leading run of digits and its underscore from the game key, so "123_Final"
			// becomes "Final".
			promotionTitle.setText(data.getGameKey().replaceAll("^[0-9]*_", ""));
			findViewById(R.id.scoreLeft).setVisibility(View.GONE);
			findViewById(R.id.scoreRight).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.detailItemHomeText)).setText(data
					.getHomeTeamData().getDisplayName());
			((TextView) findViewById(R.id.detailItemAwayText)).setText(data
					.getAwayTeamData().getDisplayName());
			ImageView status = (ImageView) findViewById(R.id.homeStatus);
			TextView homeScore = (TextView) findViewById(R.id.detailItemHomeScore);
			TextView awayScore = (TextView) findViewById(R.id.detailItemAwayScore);
			homeScore.setVisibility(View.VISIBLE);
			awayScore.setVisibility(View.VISIBLE);
			homeScore.setText(data.getHomeTeamData().getScore());
			awayScore.setText(data.getAwayTeamData().getScore());
			// Scores must be integer strings here, because they are parsed to decide which side to
			// highlight.
			int homeScoreValue = Integer.parseInt(data.getHomeTeamData()
					.getScore());
			int awayScoreValue = Integer.parseInt(data.getAwayTeamData()
					.getScore());
			// Both scores are reset to white first so that a tie leaves both white and only a
			// strictly higher score turns red.
			homeScore.setTextColor(getResources().getColor(R.color.white));
			awayScore.setTextColor(getResources().getColor(R.color.white));
			if (homeScoreValue > awayScoreValue) {
				homeScore.setTextColor(getResources().getColor(R.color.c_db0000));
			} else if (homeScoreValue < awayScoreValue) {
				awayScore.setTextColor(getResources().getColor(R.color.c_db0000));
			}
			// 경기 현황에 따른 이미지 출력
			if (data.getGameStatus().equalsIgnoreCase(GAME_STATUS_READY)) {
				// Before kickoff the scores are hidden and the VS image replaces them. A status
				// matching none of the constants leaves the layout's image.
				homeScore.setVisibility(View.GONE);
				awayScore.setVisibility(View.GONE);
				status.setImageResource(R.drawable.vs);
			} else if (data.getGameStatus().equalsIgnoreCase(GAME_STATUS_FINISH)) {
				status.setImageResource(R.drawable.detail_seperator);
			} else if (data.getGameStatus().equalsIgnoreCase(GAME_STATUS_FIRST_HALF)) {
				status.setImageResource(R.drawable.detail_first_half);
			} else if (data.getGameStatus().equalsIgnoreCase(GAME_STATUS_SECOND_HALF)) {
				status.setImageResource(R.drawable.detail_second_half);
			} else if (data.getGameStatus().equalsIgnoreCase(GAME_STATUS_FIRST_EXTRA)) {
				status.setImageResource(R.drawable.extra_b_1);
			} else if (data.getGameStatus().equalsIgnoreCase(GAME_STATUS_SECOND_EXTRA)) {
				status.setImageResource(R.drawable.extra_b_2);
			} else if (data.getGameStatus().equalsIgnoreCase(GAME_STATUS_PK)) {
				status.setImageResource(R.drawable.pk_b);
			} else if (data.getGameStatus().equalsIgnoreCase(GAME_STATUS_HALFTIME)) {
				status.setImageResource(R.drawable.ht_b);
			}
		}

		((ImageButton) findViewById(R.id.btnAnalyticStrategy))
				.setImageResource(StrategyButtonResolver.resolve(data));

		ImageView homeLove = ((ImageView) findViewById(R.id.detailItemHomeLove));
		ImageView awayLove = ((ImageView) findViewById(R.id.detailItemAwayLove));

		// Hearts start hidden and are shown per team's cheer flag. A RuntimeException from the
		// team data only skips the remaining checks and leaves the screen usable.
		homeLove.setVisibility(View.GONE);
		awayLove.setVisibility(View.GONE);

		try {
			if (data.getHomeTeamData().isCheer()) {
				homeLove.setVisibility(View.VISIBLE);
			}

			if (data.getAwayTeamData().isCheer()) {
				awayLove.setVisibility(View.VISIBLE);
			}
		}

		catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the live/finished/cancelled icon, or a blank one for NONE; any other value keeps the
	 * layout's image.
	 */
	private void setStatus(GameData data) {
		ImageView status = (ImageView) findViewById(R.id.gameStatus);
		if (data.getRunningStatus().equalsIgnoreCase(RUNNING_STATUS_LIVE)) {
			status.setImageResource(R.drawable.detail_item_status_live);
		} else if (data.getRunningStatus().equalsIgnoreCase(RUNNING_STATUS_END)) {
			status.setImageResource(R.drawable.detail_item_status_finish);
		} else if (data.getRunningStatus().equalsIgnoreCase(RUNNING_STATUS_CANCEL)) {
			status.setImageResource(R.drawable.detail_item_status_cancel);
		} else if (data.getRunningStatus().equalsIgnoreCase(RUNNING_STATUS_NONE)) {
			status.setImageResource(R.drawable.blank);
		}
	}

	/**
	 * Returns the possibly updated gameData and the original pos with RESULT_OK. This replaces any
	 * result code that toggleFavorite set earlier.
	 */
	public void back(View target) {
		Intent result = getIntent();
		result.putExtra("gameData", gameData);
		result.putExtra("pos", pos);
		setResult(RESULT_OK, result);
		onBackPressed();
	}

	/**
	 * Rows whose indicator is not visible do nothing. For a finished or PK game, a non-empty
	 * highlight link is preferred over the live link. An empty link becomes the shared fallback
	 * page.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		View indicator = view.findViewById(R.id.broadcastIndicator);
		if (indicator.getVisibility() != View.VISIBLE) {
			return;
		}

		BroadcastData item = (BroadcastData) parent.getAdapter().getItem(
				position);

		String url;
		if (gameData.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_FINISH)
				|| gameData.getGameStatus().equalsIgnoreCase(GameData.GAME_STATUS_PK)) {
			if (item.getHighlight().length() > 0) {
				url = item.getHighlight().trim();
			} else {
				url = item.getLink().trim();
			}
		} else {
			url = item.getLink().trim();

		}
		if (url == null || url.equalsIgnoreCase("")) {
			url = "http://soccer.example/nopage.html";
		}
		GAUtil.logEvent("game_detail_broadcast", getGamekey(), "click",
				item.getStation(), 0L);
		LinkUtil.openWeb(this, url);

	}

	/**
	 * Opens the team screen with request code 1; onActivityResult applies the returned team to
	 * whichever side matches.
	 */
	public void goAwayTeam(View target) {
		TeamData team = gameData.getAwayTeamData();
		GAUtil.logEvent("game_detail", getGamekey(), "click",
				team.getDisplayName(), 0L);
		Intent intent = new Intent(this, TeamActivity.class);
		intent.putExtra("teamData", team);

		startActivityForResult(intent, 1);
	}

	public void goHomeTeam(View target) {
		TeamData team = gameData.getHomeTeamData();
		GAUtil.logEvent("game_detail", getGamekey(), "click",
				team.getDisplayName(), 0L);
		Intent intent = new Intent(this, TeamActivity.class);
		intent.putExtra("teamData", team);
		startActivityForResult(intent, 1);
	}

	/**
	 * Sends the current interest flag so the server can switch it, and marks the result so the
	 * caller reloads. Only a "SUCCESS" status flips the local flag. The button and toast are
	 * updated through the handler because the callback thread is not guaranteed to be the UI
	 * thread; failures leave everything unchanged.
	 */
	public void toggleFavorite(View target) {
		setResult(P.RESULT_CODE_REFRESH);
		SoccerApplication.getInstance()
				.getNetwork()
				.setFavoriteGame(gameData.isInterestGame(),
						gameData.getGameKey(),
						new SoccerCallback<JSONObject>() {

							public void onSuccess(JSONObject result) {
								try {
									String status = result.getString("status");
									if (status.equalsIgnoreCase("SUCCESS")) {
										gameData.setInterestGame(!gameData.isInterestGame());
										handler.post(new Runnable() {

											public void run() {
												setFavoriteBtnStatus(gameData.isInterestGame());
												Toast.makeText(
														getApplicationContext(),
														gameData.isInterestGame() ? "관심경기를 설정했습니다."
																: "관심경기를 해제했습니다.",
														Toast.LENGTH_SHORT)
														.show();
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							public void onFailure(Throwable t, String result) {
							}
						});
	}

	/**
	 * Matches the returned team to the home side by case-insensitive display name; any other name
	 * is treated as the away team. The stored team is replaced and its heart follows the new cheer
	 * flag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			TeamData team = (TeamData) data.getSerializableExtra("teamData");
			ImageView loveView;
			if (gameData.getHomeTeamData().getDisplayName()
					.equalsIgnoreCase(team.getDisplayName())) {
				loveView = (ImageView) findViewById(R.id.detailItemHomeLove);
				gameData.setHomeTeamData(team);
			} else {
				loveView = (ImageView) findViewById(R.id.detailItemAwayLove);
				gameData.setAwayTeamData(team);
			}

			if (team.isCheer()) {
				loveView.setVisibility(View.VISIBLE);
			} else {
				loveView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the "news" entry of the game's contents map, or the fallback page when it is empty.
	 */
	public void goRelativeNews(View target) {
		GAUtil.logEvent("game_detail", getGamekey(), "click", "news", 0L);
		String url = gameData.getContents().get("news").trim();
		if (url == null || url.equalsIgnoreCase("")) {
			url = "http://soccer.example/nopage.html";
		}
		LinkUtil.openWeb(this, url);
	}

	/**
	 * A finished game opens the "record" content and logs exactly one label, chosen by the first
	 * source present in the else-if chain. Other games open "analysis" and log one event for each
	 * source present, so one click can log several. For The Sports, preview is logged when
	 * present, otherwise strategy.
	 */
	public void goAnalyticStrategy(View target) {
		String url;
		if (gameData.getRunningStatus().equalsIgnoreCase(
				RUNNING_STATUS_END)) {
			url = gameData.getContents().get("record").trim();
			if (gameData.hasKleagueReview()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click",
						"kleague_review", 0L);
			} else if (gameData.hasYamReview()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click",
						"yam_review", 0L);
			} else if (gameData.has3min()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click", "3min",
						0L);
			} else if (gameData.hasTheSports() && gameData.hasReview()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click",
						"the_sports_review", 0L);
			} else {
				GAUtil.logEvent("game_detail", getGamekey(), "click", "record",
						0L);
			}
		} else {
			url = gameData.getContents().get("analysis").trim();

			if (gameData.hasKleaguePreview()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click",
						"kleague_preview", 0L);
			}
			if (gameData.hasKleagueReview()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click",
						"kleague_review", 0L);
			}
			if (gameData.hasKleagueAnaysis()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click",
						"kleague_analysis", 0L);
			}
			if (gameData.hasYamPreview()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click",
						"yam_preview", 0L);
			}
			if (gameData.hasYamStrategy()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click",
						"yam_strategy", 0L);
			}
			if (gameData.hasYamReview()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click",
						"yam_review", 0L);
			}
			if (gameData.has3min()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click", "3min",
						0L);
			}
			if (gameData.hasFootballlist()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click",
						"footballist", 0L);
			}
			if (gameData.hasGoalDotCom()) {
				GAUtil.logEvent("game_detail", getGamekey(), "click",
						"goaldotcom", 0L);
			}
			if (gameData.hasTheSports()) {
				if (gameData.hasReview()) {
					GAUtil.logEvent("game_detail", getGamekey(), "click",
							"the_sports_review", 0L);
				}
				if (gameData.hasPreview()) {
					GAUtil.logEvent("game_detail", getGamekey(), "click",
							"the_sports_preview", 0L);
				} else {
					GAUtil.logEvent("game_detail", getGamekey(), "click",
							"the_sports_strategy", 0L);
				}
			}
		}
		if (url == null || url.equalsIgnoreCase("")) {
			url = "http://soccer.example/nopage.html";
		}
		LinkUtil.openWeb(this, url);
	}

	/**
	 * The menu key opens the menu screen and is consumed; all other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			startActivity(new Intent(this, MenuActivity.class));
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Supplies the string resource for the game-bottom ad slot.
	 */
	@Override
	protected String getAdamClientId() {
		return getResources().getString(R.string.AD_TYPE_GAME_BOTTOM);
	}

	@Override
	protected AdvManager.AdType getAdType() {
		return AdvManager.AdType.AD_TYPE_GAME_BOTTOM;
	}

	/**
	 * Used as the analytics label for every event here; gives an empty string when there is no
	 * game data or its key is empty.
	 */
	@Override
	protected String getGamekey() {
		if (gameData == null || gameData.getGameKey().equals("")) {
			return "";
		}
		return gameData.getGameKey();
	}
}
