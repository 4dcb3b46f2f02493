/*
 * Shows one day's soccer matches as a sectioned, pull-to-refresh list, with buttons, taps and
 * horizontal swipes that move the shown day. Every date change goes through loadData, which asks
 * the network layer for the day's JSON. onDataLoadComplete then rebuilds the adapter, sets the
 * next match date, the gossip marquee, the total count and the no-game alert. The shared fields
 * cDate, nDate and prevScrollTop carry the selected day, the jump target and the scroll position
 * between these calls. onResume starts a one-shot Timer that reloads the list and schedules itself
 * again; onPause cancels it. Two header buttons are set up from "global" SharedPreferences keys
 * that share a prefix.
 */
package com.gardaro.basesoccer.tab.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.gardaro.basesoccer.MainActivity;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.adapter.GameAdapter;
import com.gardaro.basesoccer.adapter.SeparatedListAdapter;
import com.gardaro.basesoccer.adv.AdvManager;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.detailView.GameDetailViewActivity;
import com.gardaro.basesoccer.model.GameData;
import com.gardaro.basesoccer.tab.TabAbstractActivity;
import com.gardaro.basesoccer.util.DateUtil;
import com.gardaro.basesoccer.util.GAUtil;
import com.gardaro.basesoccer.util.LinkUtil;
import com.gardaro.basesoccer.util.SwipeDateHelper;
import com.gardaro.basesoccer.widget.CustomMarquee;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends TabAbstractActivity implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeDateHelper.Callback {

	private String TAG = HomeActivity.class.getSimpleName();

	CustomMarquee marquee;

	private SwipeRefreshLayout swipeRefreshLayout;

	private final static int REQUEST_DETAIL_VIEW = 1000;

	private final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	private View listHeaderView = null;
	private View listFooterView = null;
	
	private ListView listview;
	private SeparatedListAdapter adapter;

	/**
	 * Always held as yyyyMMdd text, because DateUtil parsing and the date arithmetic in prev, next
	 * and the nDate fallback all use that pattern.
	 */
	private String cDate; // 현재 선택된 날짜
	/**
	 * Set on every successful load, either from the server's NEXT entry or as cDate plus one day;
	 * goNextDate relies on a load having finished first.
	 */
	private String nDate; // 다음경기 날짜

	/**
	 * Lets onResume tell a return from the detail screen apart from a tab entry, so the list does
	 * not jump to the live date after a detail view closes.
	 */
	private boolean isBackToDetail = false;

	private SwipeDateHelper swipeHelper;

      /**
       * Non-null only while auto-refresh is scheduled; the posted refresh runnable checks this to
       * decide whether to run.
       */
      private Timer timer;

	/**
	 * Created on the main thread, so runnables posted from the Timer thread touch views on the UI
	 * thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		cDate = getTodayString();

		View leftDateView = findViewById(R.id.leftDateView);
		View rightDateView = findViewById(R.id.rightDateView);
		// Passed to the swipe helper as a flag; the check matches the exact package name.
		boolean isKLeagueVerion = getPackageName().equals("com.gardaro.KLeague");
		swipeHelper = new SwipeDateHelper(this, leftDateView, rightDateView, Calendar.DAY_OF_MONTH, isKLeagueVerion, false, this);
		swipeHelper.setPreview();

		findViewById(R.id.btnDefault).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinkUtil.openWeb(HomeActivity.this, "https://forms.example/feedback");
			}
		});

		listview = (ListView) findViewById(R.id.homeList);
		this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		this.swipeRefreshLayout.setOnRefreshListener(this);
		this.swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color);

		listview.setOnItemClickListener(this);
		// The header and footer are added with isSelectable false, so tapping them never reaches
		// onItemClick; this must happen before any setAdapter call.
		listview.addHeaderView(getListHeaderView(), null, false);
		listview.addFooterView(getListFooterView(), null, false);
		listview.setHeaderDividersEnabled(false);

		setTitle(cDate);
		this.setHomeExtButton();
		// The marquee lives inside the list header, so this lookup only works because
		// getListHeaderView already inflated the header above.
		marquee = (CustomMarquee) listHeaderView.findViewById(R.id.customMarquee1);
	}

	/**
	 * Same as today() but without the analytics event, for callers outside this screen's buttons.
	 */
	public void resetToToday() {
		prevScrollTop = 0;
		cDate = getTodayString();
		setTitle(cDate);
		loadData(cDate);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other request code clears the flag; the flag is read in onResume, which runs after
		// this callback.
		if (requestCode == REQUEST_DETAIL_VIEW) {
			isBackToDetail = true;
		} else {
			isBackToDetail = false;
		}

		Log.d(TAG, "isBackToDetail:" + requestCode);
	}

	public void setHomeExtButton() {

		ImageButton homeExtBtn = (ImageButton) findViewById(R.id.homeExtBtn);
		ImageButton homeExtRightBtn = (ImageButton) findViewById(R.id.homeExtRightBtn);
		ImageView homeExtRightNew = (ImageView)findViewById(R.id.homeExtRightNew);

		setExtButton("home_ext", homeExtBtn, null, false);
		setExtButton("home_media_ext", homeExtRightBtn, homeExtRightNew, true);
	}

	/**
	 * Reads keyPrefix + "_active_yn", "_link", "_update_time", "_last_check_time", "_on_image" and
	 * "_off_image" from the "global" preferences. When inactive the button is hidden. When active,
	 * a tap stores the update time as the last check time, so the new badge stays hidden until a
	 * later update time is saved. The tap then logs the click and opens the link as media or web.
	 */
	private void setExtButton(final String keyPrefix, final ImageButton btn, final ImageView newIcon, final boolean isMediaPage) {

		final SharedPreferences prefs = getSharedPreferences("global",
				MODE_PRIVATE);
		final StateListDrawable states = new StateListDrawable();

		boolean isEnable = prefs.getBoolean(keyPrefix + "_active_yn", false);
		final String keyUpdateTime = keyPrefix + "_update_time";
		final String keyLastCheckTime = keyPrefix + "_last_check_time";
		final String updateTime = prefs.getString(keyUpdateTime, "1982-08-22 00:00:00");
		final String lastCheckTime = prefs.getString(keyLastCheckTime, "1982-08-22 00:00:00");

		if (newIcon != null) {
			// The badge appears only when the saved update time is strictly later than the last
			// check; equal times keep it hidden.
			if (isEnable
					&& DateUtil.CalendarFromString(updateTime, DATE_FORMAT).getTimeInMillis()
					> DateUtil.CalendarFromString(lastCheckTime, DATE_FORMAT).getTimeInMillis()) {
				newIcon.setVisibility(View.VISIBLE);
			} else {
				newIcon.setVisibility(View.GONE);
			}
		}

		if (isEnable) {

			final String link = prefs.getString(keyPrefix + "_link", "");

			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = getSharedPreferences("global", MODE_PRIVATE).edit();
					editor.putString(keyLastCheckTime, updateTime);
					editor.commit();

					if (newIcon != null) {
						newIcon.setVisibility(View.GONE);
					}

					GAUtil.logEvent("home","home","click", keyPrefix + "_button",0L);

					if (isMediaPage) {
						LinkUtil.openMedia(HomeActivity.this, link);
					} else {
						LinkUtil.openWeb(HomeActivity.this, link);
					}
				}
			});

			final String onImageUrl = prefs.getString(keyPrefix + "_on_image", "");
			final String offImageUrl = prefs.getString(keyPrefix + "_off_image", "");

			// The two images load one after the other, so the button only becomes visible after
			// both finish; if either load does not complete, the button keeps its layout
			// visibility.
			ImageLoader.getInstance().loadImage(onImageUrl,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							BitmapDrawable drawable = new BitmapDrawable(loadedImage);
							// The on image serves both the pressed and focused states. A
							// StateListDrawable uses the first state that matches, so these
							// specific states must be added before the empty default state below.
							states.addState(
									new int[] { android.R.attr.state_pressed },
									drawable);
							states.addState(
									new int[] { android.R.attr.state_focused },
									drawable);

							ImageLoader.getInstance().loadImage(offImageUrl,
									new SimpleImageLoadingListener() {

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											BitmapDrawable drawable = new BitmapDrawable(
													loadedImage);
											// An empty state set matches any state, which makes
											// the off image the fallback for all remaining states.
											states.addState(new int[] {},
													drawable);

											int w = loadedImage.getWidth();
											int h = loadedImage.getHeight();
											// Scales the bounds by screen density: above 640 dpi
											// times 3, above 480 times 2, above 320 times 1.5,
											// exactly 240 times 0.8, exactly 160 halved, and any
											// other density keeps the bitmap size. For example, a
											// 100x40 image on a 560 dpi screen gets bounds of
											// 200x80.
											if (getResources()
													.getDisplayMetrics().densityDpi > 640) {
												w = loadedImage.getWidth() * 3;
												h = loadedImage.getHeight() * 3;
											} else if (getResources()
													.getDisplayMetrics().densityDpi > 480) {
												w = loadedImage.getWidth() * 2;
												h = loadedImage.getHeight() * 2;
											} else if (getResources()
													.getDisplayMetrics().densityDpi > 320) {
												w = loadedImage.getWidth() * 3
														/ 2;
												h = loadedImage.getHeight() * 3
														/ 2;
											} else if (getResources()
													.getDisplayMetrics().densityDpi == 240) {
												w = loadedImage.getWidth() * 4
														/ 5;
												h = loadedImage.getHeight() * 4
														/ 5;
											} else if (getResources()
													.getDisplayMetrics().densityDpi == 160) {
												w = loadedImage.getWidth() / 2;
												h = loadedImage.getHeight() / 2;
											}

											states.setBounds(0, 0, w, h);

											if (btn != null) {
												// The listeners hold a reference to this activity
												// and its button until the image loads finish.
												btn.setBackgroundDrawable(states);
												btn.setVisibility(View.VISIBLE);
											}
										}

									});
						}
					});
		} else {
			btn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 탭에서 진입했고 라이브 중이면 라이브 날짜로 이동 (상세화면에서 돌아온 경우 제외)
		if(getIntent() != null) {
			if (getIntent().getBooleanExtra(MainActivity.FROM_TAB, false)) {
				SharedPreferences prefs = getSharedPreferences("global",MODE_PRIVATE);
				String isLive     = prefs.getString("live","N");
				// Dashes are stripped so a yyyy-MM-dd live date becomes the yyyyMMdd form that
				// cDate uses; today's string is the default when the key is missing.
				String liveDate   = prefs.getString("live_date",getTodayString()).replace("-","");
				if (isLive.equalsIgnoreCase("Y") && !isBackToDetail) {
					cDate = liveDate;
					setTitle(cDate);
				}
			}
		}

		// Reloads on every resume, including a return from the detail screen, and then restarts
		// auto-refresh.
		loadData(cDate);
		setTimer();

        // Cleared after use, so only the first resume after onActivityResult skips the jump to the
        // live date.
        isBackToDetail = false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (timer != null) {
			// Stops the auto-refresh while the screen is not visible. onResume starts it again.
			// The null field also tells a refresh already posted by the timer to skip.
			timer.cancel();
			timer = null;
		}
	}

	public void today(View v) {

		GAUtil.logEvent("home","date_change","click",cDate,0L);

		prevScrollTop = 0;
		cDate = getTodayString();
		setTitle(cDate);
		loadData(cDate);
	}

	private void setTimer() {

		// Cancels any pending timer first, so at most one refresh is ever scheduled.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					// 자동업데이트
					@Override
					public void run() {
						// A refresh posted just before onPause still reaches the handler; the null
						// timer makes it skip, so no reload or reschedule happens while paused.
						if (timer == null) {
							return;
						}

						try {
							// Saves the current first visible row, so onDataLoadComplete can
							// scroll back to it after the reload.
							prevScrollTop = listview.getFirstVisiblePosition();
						} catch(Exception e) {

						}

						refreshData(null);
						// The timer is one-shot, so each run schedules the next run to make the
						// refresh repeat. This runs on the main thread, after any onPause.
						setTimer();
					}
				});
			}
		};

		SharedPreferences settingPrefs = getSharedPreferences("setting",MODE_PRIVATE);
		// The "setting" index picks the delay: 1 gives 30 s, 2 (the default) gives 45 s, 3 gives
		// 60 s. Any other value leaves timer null, so auto-refresh is off.
		int timeIndex = settingPrefs.getInt("refreshInterval", 2);
		switch (timeIndex) {
			case 1:
				timer = new Timer();
				timer.schedule(timerTask, 30000);
				break;
			case 2:
				timer = new Timer();
				timer.schedule(timerTask, 45000);
				break;
			case 3:
				timer = new Timer();
				timer.schedule(timerTask, 60000);
				break;
		}
	}

	private View getListHeaderView() {
		if (listHeaderView == null) {
			listHeaderView = getLayoutInflater().inflate(R.layout.home_item_header, null);
		}
		return listHeaderView;
	}

	private View getListFooterView() {
		if (listFooterView == null) {
			listFooterView = getLayoutInflater().inflate(R.layout.home_item_footer, null);
		}
		return listFooterView;
	}

	/**
	 * The request is asynchronous: refreshAd runs right away, and the callback later rebuilds the
	 * list or shows the network error. Either way it hides the progress bar.
	 */
	private void loadData(String date) {

		SoccerApplication.getInstance().getNetwork()
				.listForHome(date, new SoccerCallback<JSONArray>() {
					@Override
					public void onSuccess(JSONArray jsonArray) {
						try {
							onDataLoadComplete(jsonArray);
						} catch (JSONException e) {
							// A malformed response is treated like a network failure, so the error
							// view appears and the refresh spinner stops.
							onDataLoadFailure();
						}
						Log.d("STRING", jsonArray.toString());
						ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar1);
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Throwable e, String error) {
						onDataLoadFailure();
						ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar1);
						progressBar.setVisibility(View.GONE);
					}
				});
		refreshAd();
	}

	private void onDataLoadFailure() {
		swipeRefreshLayout.setRefreshing(false);
		showNetworkErrorMsg();
	}

	private void showNetworkErrorMsg() {

		RelativeLayout networkErrorWrap = (RelativeLayout) findViewById(R.id.networkErrorWrap);
		networkErrorWrap.setVisibility(View.VISIBLE);
	}

	private void hideNetworkErrorMsg() {

		RelativeLayout networkErrorWrap = (RelativeLayout) findViewById(R.id.networkErrorWrap);
		networkErrorWrap.setVisibility(View.INVISIBLE);
	}

	public void refreshForNetworkError(View v) {

		loadData(cDate);
	}

	/**
	 * Each array element is an object whose first key names a section. The keys NEXT and GOSSIP
	 * carry the next match date and marquee data, and any other key holds a league with "list",
	 * "title" and "name". Sections with an empty list are skipped. Order matters: NEXT shows the
	 * no-game alert, and a later non-empty league section hides it again.
	 */
	private void onDataLoadComplete(JSONArray jsonArray) throws JSONException {
		this.hideNetworkErrorMsg();

		adapter = new SeparatedListAdapter(this,R.layout.home_section);

		String nextDate = null;
		int count = 0;
		for (int i = 0; i < jsonArray.length(); i++) {
			// Only the first key decides the branch, but the NEXT/GOSSIP branch then scans every
			// key of that object, so one object can carry both entries.
			String section = jsonArray.getJSONObject(i).names().getString(0); // 리그명

			if (section != null) {
				if (section.equalsIgnoreCase("NEXT") || section.equalsIgnoreCase("GOSSIP")) {

					JSONArray jsonArraySub = jsonArray.getJSONObject(i).names(); // NEXT와 GOSSIP 처리
					int arrlen = jsonArraySub.length();

					for(int j = 0;j<arrlen;j++){
						if(jsonArraySub.getString(j).equalsIgnoreCase("NEXT")){
							nextDate = (String) jsonArray.getJSONObject(i).get("NEXT");
							nDate = nextDate;
							showAlertNoGame();
						} else if(jsonArraySub.getString(j).equalsIgnoreCase("GOSSIP")){
							JSONObject gCount = jsonArray.getJSONObject(i).getJSONObject(jsonArraySub.getString(j));
                            setGassip(gCount.getString("title"), gCount.getString("link"));

                        }
					}
				} else {

					JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONObject(section);
					JSONArray plist = jsonObject.getJSONArray("list");

					if (plist.length() == 0)
						continue;

					GameAdapter listAdapter = new GameAdapter(section, plist, this);

					String sectionTitle = "";
					String sectionSub = "";
					try {
						// Title and name are optional; a missing key leaves an empty string
						// instead of failing the whole load.
						sectionTitle = jsonObject.getString("title");
					} catch (Exception e) { }
					try {
						sectionSub = jsonObject.getString("name");
					} catch (Exception e) { }


					adapter.addSection(sectionSub, sectionTitle, section, listAdapter);

					// FAVORITES rows are listed but not counted. For example, a day with 3
					// favorite matches and no league matches shows the rows, a total of 0 and the
					// no-game alert.
					if (!section.equalsIgnoreCase("FAVORITES")) {
						count += listAdapter.getCount();
					}
					hideAlertNoGame();
				}
			}
		}

		if (nextDate == null) {
			// Without a NEXT entry, the next date becomes the day after cDate; Calendar.add rolls
			// month and year over at their ends.
			Calendar cal = DateUtil.CalendarFromString(cDate,
					"yyyyMMdd");
			cal.add(Calendar.DAY_OF_MONTH, 1);
			nextDate = DateUtil.StringFromCalendar(cal,
					"yyyyMMdd");
			nDate = nextDate;
		}

		if (count == 0) {
			showAlertNoGame();
		}
		
		TextView totalCountLabel = (TextView)listFooterView.findViewById(R.id.homeTotalCount);
		totalCountLabel.setText("총 " + Integer.toString(count) + " 경기");
		
		// set the adapter
		listview.setAdapter(adapter);
		swipeRefreshLayout.setRefreshing(false);

		// prevScrollTop is only above zero after an auto-refresh, because date changes and
		// pull-to-refresh reset it to 0 and such loads open at the top.
		if (prevScrollTop > 0) {
			listview.setSelection(prevScrollTop);
		}

	}

	private void setGassip(String title, String link) {
		marquee.marquee(title, link);

	}

	private String getTodayString() {
		Calendar cal = Calendar.getInstance();
		String today = DateUtil.StringFromCalendar(cal, "yyyyMMdd");
		return today;
	}
	
	/**
	 * Holds the first visible row index that is restored after a reload; 0 means stay at the top.
	 */
	private int prevScrollTop = 0;

	public void prev(View v) {
		Log.d("PREV", "PREV");
		
		prevScrollTop = 0;
		
		GAUtil.logEvent("home","list","click","prev_button",0L);

		// Day arithmetic goes through Calendar, so stepping back from the first of a month lands
		// on the last day of the previous month.
		Calendar cal = DateUtil.CalendarFromString(cDate, "yyyyMMdd");
		cal.add(Calendar.DAY_OF_MONTH, -1);
		cDate = DateUtil.StringFromCalendar(cal, "yyyyMMdd");
		setTitle(cal);
		loadData(cDate);

	}

	public void next(View v) {

		Log.d("NEXT", "NEXT");
		prevScrollTop = 0;

		GAUtil.logEvent("home", "list", "click", "next_button", 0L);

		Calendar cal = DateUtil.CalendarFromString(cDate, "yyyyMMdd");
		cal.add(Calendar.DAY_OF_MONTH, 1);
		cDate = DateUtil.StringFromCalendar(cal, "yyyyMMdd");
		setTitle(cal);
		loadData(cDate);
	}

	/**
	 * MONTH is zero-based, hence the +1. DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1
	 * indexes the label array; a Wednesday (4) picks index 3. The label size is set in raw pixels,
	 * not scaled units.
	 */
	public void setTitle(Calendar cal) {

		TextView dayLabel = (TextView) findViewById(R.id.homeTitleDay);
		dayLabel.setText(Integer.toString(cal.get(Calendar.DAY_OF_MONTH))
				+ "일");

		String[] dayLabels = { "일", "월", "화", "수", "목", "금", "토" };
		TextView otherLabel = (TextView) findViewById(R.id.homeTitleOther);
		otherLabel.setText(Integer.toString(cal.get(Calendar.YEAR)) + "년 "
				+ Integer.toString(cal.get(Calendar.MONTH) + 1) + "월\n"
				+ dayLabels[cal.get(Calendar.DAY_OF_WEEK) - 1] + "요일");

		otherLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34);
	}
	
	public void setTitle(String dateStr) {
		Calendar cal = DateUtil.CalendarFromString(dateStr,
				"yyyyMMdd");
		setTitle(cal);
	}

	public void goNextDate(View v) {
		

		
		GAUtil.logEvent("home","list","click","next_game_button",0L);

		prevScrollTop = 0;
		// nDate is already yyyyMMdd, so it is copied into cDate without reformatting.
		Calendar cal = DateUtil.CalendarFromString(nDate,
				"yyyyMMdd");

		cDate = nDate;
		setTitle(cal);
		loadData(cDate);
	}

	private void showAlertNoGame() {

		RelativeLayout alert = (RelativeLayout) findViewById(R.id.homeAlertNoGame);
		alert.setVisibility(View.VISIBLE);
	}

	private void hideAlertNoGame() {
		RelativeLayout alert = (RelativeLayout) findViewById(R.id.homeAlertNoGame);
		alert.setVisibility(View.GONE);
	}

	public void scrollToTop(View v) {
		listview.setSelection(0);
	}

	/**
	 * Expects this activity to run inside a MainActivity parent, since it casts getParent() to ask
	 * the parent to check the live state.
	 */
	public void refreshData(View v) {
		loadData(cDate);

		((MainActivity) this.getParent()).checkLive();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position counts the header row, and the adapter from parent wraps the header and
		// footer, so getItem resolves the right row; the same position is sent to the detail
		// screen.
		GameData data = (GameData) parent.getAdapter().getItem(position);
		
		Intent intent = new Intent(HomeActivity.this,
				GameDetailViewActivity.class);

		intent.putExtra("gameData", data);
		intent.putExtra("pos", position);

		startActivityForResult(intent, REQUEST_DETAIL_VIEW);
	}

	@Override
	protected String getAdamClientId() {

		return getResources().getString(R.string.AD_TYPE_HOME_TOP);
	}

	@Override
	protected AdvManager.AdType getAdType() {
		return AdvManager.AdType.AD_TYPE_HOME_TOP;
	}

	@Override
	protected void onDestroy() {
		// Stops the marquee before the activity is torn down.
		marquee.stopMarquee();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {

		// Pull-to-refresh always returns to the top, unlike the timer refresh, which keeps the
		// scroll position.
		prevScrollTop = 0;
		loadData(cDate);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When the swipe helper claims a gesture as a date swipe, a cancelled copy of the event
		// goes to the views so a pressed row drops its press instead of firing a click. The copy
		// is recycled, and returning true consumes the original event.
		if (swipeHelper.onDispatchTouchEvent(event)) {
			MotionEvent cancelEv = MotionEvent.obtain(event);
			cancelEv.setAction(MotionEvent.ACTION_CANCEL); // 클릭 무시
			super.dispatchTouchEvent(cancelEv);
			cancelEv.recycle();
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void backPressed() {
		// Ignore
	}

	@Override
	public String getCurrentDateString() {
		return cDate;
	}

	@Override
	public void onSwipeToNextDate() {
		// The list view is passed only to match the button handler's signature; next does not use
		// it.
		next(listview);
	}

	@Override
	public void onSwipeToPreviousDate() {
		prev(listview);
	}

	@Override
	public void cancelClick(MotionEvent event) {
		// Sends the event back through dispatchTouchEvent, so the swipe helper checks it again
		// before the views see it.
		dispatchTouchEvent(event);
	}
}
