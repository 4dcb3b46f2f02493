/*
 * Hosts the app's tab screen and keeps shared app state in the "global" preferences. onCreate
 * starts Firebase App Check and analytics, shows a one-time coach mark, builds the tabs and makes
 * re-tapping Home or Theme refresh that tab. Every onResume refetches cheer count, server info and
 * maintenance state, and resets and re-queries the live flag. Network callbacks write their
 * results to preferences and then update the live and new-notice icons. The sharedPref and
 * sharedEditor fields are shared by all of these handlers, and each handler reopens them before
 * writing. Tab numbers arriving in intents are 1-based, and selectTab turns them into 0-based
 * indexes.
 */
package com.gardaro.basesoccer;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.tab.home.HomeActivity;
import com.gardaro.basesoccer.tab.league.LeagueActivity;
import com.gardaro.basesoccer.tab.ranking.RankingActivity;
import com.gardaro.basesoccer.tab.theme.ThemeActivity;
import com.gardaro.basesoccer.util.GAUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메인 화면
 */
public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener {
	/**
	 * Assigned in onCreate before any setupTab call, because setupTab and createTabView read
	 * tabHost's context.
	 */
	private TabHost tabHost = null;
	/**
	 * Points at the "global" preferences file; setNewVisible reads it without reopening, so it
	 * relies on the assignment in onCreate.
	 */
	private SharedPreferences sharedPref;
	/**
	 * Each writer calls edit() again before putting values, so an editor is never carried over
	 * between handlers.
	 */
	private SharedPreferences.Editor sharedEditor;
	
	/**
	 * Boolean extra that setupTab puts on the content intent of every tab.
	 */
	public static final String FROM_TAB = "fromTab";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Firebase AppCheck 초기화
		FirebaseApp.initializeApp(this);
		FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
		// The provider factory must be installed before a token is requested below.
		firebaseAppCheck.installAppCheckProviderFactory(
				PlayIntegrityAppCheckProviderFactory.getInstance());
		try {
			// The argument false asks for a cached token when one is valid rather than forcing a
			// refresh; only RuntimeException is caught here.
			firebaseAppCheck.getAppCheckToken(false);
		} catch (RuntimeException e) {
			// Firebase 초기화 실패 시에도 앱은 계속 동작
		}
		
		// Measurement
		GAUtil.init(this);

		
		// Must come before getTabHost and findViewById, which look up views from this layout.
		setContentView(R.layout.main);
		
		sharedPref = getSharedPreferences("global", Context.MODE_PRIVATE);
		
		// Defaults to false, so the overlay shows on every launch until it has been tapped once.
		boolean flag = sharedPref.getBoolean("COACHMARK_MEDIA", false);
		if(!flag) {
			findViewById(R.id.coachmark).setVisibility(View.VISIBLE);
			findViewById(R.id.coachmark).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the overlay, then stores true so later launches skip it.
					v.setVisibility(View.GONE);
					
					// 저장
					sharedEditor = sharedPref.edit();
					sharedEditor.putBoolean("COACHMARK_MEDIA", true);
					sharedEditor.apply();
				}
			});
		}
		
		tabHost = getTabHost();
		// The listener is set on the TabHost itself, so it receives the tag of each tab that gets
		// selected.
		tabHost.getTabWidget().setDividerDrawable(R.color.black);
		tabHost.setOnTabChangedListener(this);
		
		// setup tab
		Resources r = getResources();
		// Tabs get their indexes in the order added: Home 0, Theme 1, League, Ranking, Setting.
		// The click handlers below assume Home is child 0 and Theme is child 1.
		setupTab(HomeActivity.class, r.getString(R.string.tab_home));
		try {
			// Theme and Setting are resolved by class name under the application's package; if the
			// name is not found, that tab is left out and only a stack trace is printed.
			Class<?> cls = Class.forName(SoccerApplication.getContext().getPackageName() + ".tab.theme.ThemeActivity");
			setupTab(cls, r.getString(R.string.tab_theme));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		setupTab(LeagueActivity.class, r.getString(R.string.tab_league));
		setupTab(RankingActivity.class, r.getString(R.string.tab_ranking));

		try {
			Class<?> cls = Class.forName(SoccerApplication.getContext().getPackageName() + ".tab.setting.SettingActivity");
			setupTab(cls, r.getString(R.string.tab_setting));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// Logged once for each onCreate, not on every resume.
		GAUtil.logEvent("app", "execute", "app_launch", "app_launch", 0L);
		
		// Android 13 이상 Notification Permission 체크
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// The POST_NOTIFICATIONS runtime permission exists only from API 33, so earlier
			// versions skip the check.
			checkAndroid13();
		}
		
		// Home Tab 버튼
		tabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tabHost.getCurrentTab() == 0) {
					Activity a = getLocalActivityManager().getCurrentActivity();
					if(a instanceof HomeActivity) {
						((HomeActivity)a).resetToToday();
					} else {
						tabHost.setCurrentTab(0);
					}
				} else {
					tabHost.setCurrentTab(0);
				}
			}
		});

		// Theme Tab 버튼
		tabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tabHost.getCurrentTab() == 1) {
					Activity a = getLocalActivityManager().getCurrentActivity();
					if(a instanceof ThemeActivity) {
						((ThemeActivity)a).refreshData();
					} else {
						tabHost.setCurrentTab(1);
					}
				} else {
					tabHost.setCurrentTab(1);
				}
			}
		});
	}

	//android 13 이상 핸드폰
	private void checkAndroid13(){
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
		// The permission request below runs only when notifications are turned off for the app.
		boolean isNotificationOn = notificationManagerCompat.areNotificationsEnabled();
		if(!isNotificationOn){
			callNotificationDialog();
		}
	}

	/**
	 * 알림 권한이 없으면 요청한다.
	 */
	private void callNotificationDialog(){
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
			String [] permissionArr = {Manifest.permission.POST_NOTIFICATIONS};
			// Request code 100; the request is made only if the permission is not already granted.
			requestPermissions(permissionArr, 100);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, including the first one after onCreate, so the server data is
		// refreshed whenever the screen returns.
		loadGlobalData();
		
		checkLive();
	}
	
	/**
	 * 라이브 상태를 초기화한 후 다시 조회한다.
	 */
	public void checkLive() {
		// Writes live "N" with the fixed date using commit, which is synchronous, so code reading
		// preferences sees "not live" until the query below answers.
		sharedPref = getSharedPreferences("global", Context.MODE_PRIVATE);
		sharedEditor = sharedPref.edit();
		sharedEditor.putString("live", "N");
		sharedEditor.putString("live_date", "1982-08-22");
		sharedEditor.commit();
		
		// Reuses onTabChanged to start the live query; as a side effect this also logs a tab event
		// with the Home tag.
		this.onTabChanged(this.getResources().getString(R.string.tab_home));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Log.d("WWWWWWWWWW", "WWWWWWWWWWWW");
		
		// getExtras is null when the intent has no extras. A missing "tab" reads as 0 and is
		// ignored. For example, tab=3 from MenuActivity.menu3 calls selectTab(3) and selects index
		// 2.
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			int tab = bundle.getInt("tab");
			if(tab > 0) {
				selectTab(tab);
			}
		}
	}
	
	/**
	 * 새소식 아이콘이 보여야하는지 체크
	 */
	public void setNewVisible() {
		try {
			// The icon is hidden only when both checks match: the stored server version equals the
			// installed versionName (ignoring case), and the stored notice time equals
			// "lastUpdateNotice" in the "setting" preferences. For example, "2.1" against "2.1"
			// with equal notice times gives INVISIBLE, and any difference gives VISIBLE.
			ImageView newIcon = (ImageView)findViewById(R.id.iconNew);
			
			PackageInfo info = null;
			try {
				// If the package lookup throws, info stays null; the dereference at the comparison
				// then throws, the outer catch handles it and the icon keeps its previous state.
				info = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch(PackageManager.NameNotFoundException e) {
					
			}
			
			SharedPreferences sharedSettingPref = getSharedPreferences("setting", Context.MODE_PRIVATE);
			String version = sharedPref.getString("version", "");
	
			String notice = sharedPref.getString("notice", "");
			String lastNotice = sharedSettingPref.getString("lastUpdateNotice", "");
			
			if(version.equalsIgnoreCase(info.versionName) && notice.equalsIgnoreCase(lastNotice)) {
				newIcon.setVisibility(View.INVISIBLE);
			} else {
				newIcon.setVisibility(View.VISIBLE);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void setupTab(Class<?> cls, String tag) {
		// Each tab's content is a separate activity launched through this intent.
		Intent intent = new Intent().setClass(MainActivity.this, cls);
		intent.putExtra(FROM_TAB, true);
		
		View tabview = createTabView(tabHost.getContext(), tag);
		// The label string serves as the tab tag, so it is the tabId that onTabChanged and
		// getCurrentTabTag see.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent);
		tabHost.addTab(tabSpec);
	}

	/**
	 * Picks the icon by comparing the label against the tab string resources, ignoring case. If no
	 * label matches, resIconId stays 0 and the drawable lookup throws Resources.NotFoundException.
	 */
	private static View createTabView(final Context context, final String text) {
		Log.d("BBBBBBBBBBBB", "BBBBBBBBBBBBB");
		// Inflated with no parent; setIndicator attaches the view to the tab widget later.
		View view = LayoutInflater.from(context).inflate(R.layout.tab, null);
		
		Resources r = context.getResources();
		
		int resIconId = 0;
		if(text.equalsIgnoreCase(context.getResources().getString(R.string.tab_home))) {
			resIconId = R.drawable.tab_01;
		} else if(text.equalsIgnoreCase(context.getResources().getString(R.string.tab_theme))) {
			
			resIconId = R.drawable.tab_02;
			
		} else if(text.equalsIgnoreCase(context.getResources().getString(R.string.tab_league))) {
			resIconId = R.drawable.tab_03;
		} else if(text.equalsIgnoreCase(context.getResources().getString(R.string.tab_ranking))) {
			resIconId = R.drawable.tab_04;
		} else if(text.equalsIgnoreCase(context.getResources().getString(R.string.tab_setting))) {
			resIconId = R.drawable.tab_05;
		}
		
		ImageView tabIcon = (ImageView)view.findViewById(R.id.tab_icon);
		tabIcon.setImageDrawable(r.getDrawable(resIconId));
		
		return view;
	}

	@Override
	public void finish() {
		super.finish();
	}

	public String getCurrentTabTag() {
		// Returns the label string that setupTab used as the tag.
		return tabHost.getCurrentTabTag();
	}
	
	public void selectTab(int i) {
		// Takes a 1-based number: selectTab(1) selects Home at index 0.
		tabHost.setCurrentTab(i - 1);
	}

	@Override
	public void onTabChanged(String tabId) {
		GAUtil.logEvent("app", "tab", "click", tabId, 0L);

		// Every tab change starts a live query. On success the result goes to
		// onLiveDataLoadComplete. JSON errors and network failures are dropped and leave the
		// stored flag and the icon unchanged.
		SoccerApplication.getInstance().getNetwork().checkLive(new SoccerCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					onLiveDataLoadComplete(json);
				} catch (JSONException e) {
					// nothing
				}
			}

			@Override
			public void onFailure(Throwable throwable, String message) {
				// ignore
			}
		});
	}

	/**
	 * Live 정보를 불러온 후 처리해준다.
	 * @param json
	 * @throws JSONException
	 */
	protected void onLiveDataLoadComplete(JSONObject json) throws JSONException {
		// Throws when "live" is absent, so nothing is written and the icon is not touched.
		String live = json.getString("live");
		
		// 라이브 아이콘을 표시한다.
		ImageView imageIconLive = (ImageView)findViewById(R.id.iconLive);
		sharedPref = getSharedPreferences("global", Context.MODE_PRIVATE);
		sharedEditor = sharedPref.edit();
		// "Y" in any case stores the server's live_date and shows the icon. Any other value writes
		// the same "N" and fixed date as checkLive and hides the icon.
		if(live.equalsIgnoreCase("Y")) {
			String liveDate = json.getString("live_date");
			sharedEditor.putString("live", "Y");
			sharedEditor.putString("live_date", liveDate);
			sharedEditor.commit();
			
			imageIconLive.setVisibility(View.VISIBLE);
		} else {
			sharedEditor.putString("live", "N");
			sharedEditor.putString("live_date", "1982-08-22");
			sharedEditor.commit();
			
			imageIconLive.setVisibility(View.INVISIBLE);
		}
		sharedEditor.commit();
	}
	
	/**
	 * 팀 응원수 등 다양한 정보를 얻어온다.
	 */
	private void loadGlobalData() {
		// The cheer count is fetched only while its key is absent; once a count is stored, this
		// method never refetches it.
		if(!getSharedPreferences("global", Context.MODE_PRIVATE).contains(P.KEY_CHEER_COUNT)) {
			// 팀 응원수를 불러온다.
			SoccerApplication.getInstance().getNetwork().getCheerTeamCount(new SoccerCallback<JSONObject>() {
				@Override
				public void onSuccess(JSONObject json) {
					sharedPref = getSharedPreferences("global", Context.MODE_PRIVATE);
					sharedEditor = sharedPref.edit();
					try {
						sharedEditor.putInt(P.KEY_CHEER_COUNT, json.getInt("count"));
						sharedEditor.commit();
					} catch (JSONException e) {
						
					}
				}

				@Override
				public void onFailure(Throwable throwable, String message) {
					// nothing
				}
			});
		}
		
		// One info response feeds four handlers in order. If an earlier handler throws, for
		// example because "version" is missing, the later ones do not run.
		SoccerApplication.getInstance().getNetwork().info(new SoccerCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					onVersionDataLoadComplete(json);
					onNoticeDataLoadComplete(json);
					onHomeExtButtonComplete(json);
					onLiveDataLoadComplete(json);
				} catch (JSONException e) {
					// nothing
				}
			}

			@Override
			public void onFailure(Throwable throwable, String message) {
				// ignore
			}
		});
		
		// Stores the maintenance flag under "maintainance"; the result is only written to
		// preferences here.
		SoccerApplication.getInstance().getNetwork().checkMaintenance(new SoccerCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					onMaintenanceDataLoadComplete(json);
				} catch (JSONException e) {
					// nothing
				}
			}

			@Override
			public void onFailure(Throwable throwable, String message) {
				// nothing
			}
		});
	}
	
	/**
	 * Each of the four button objects is optional. When an object is absent, its previously stored
	 * values are kept.
	 */
	protected void onHomeExtButtonComplete(JSONObject json) throws JSONException {
		sharedPref = getSharedPreferences("global", Context.MODE_PRIVATE);
		sharedEditor = sharedPref.edit();
		
		// 홈 왼쪽 버튼
		if (json.has("home_ext_button")) {
			JSONObject o = json.getJSONObject("home_ext_button");
			
			boolean isActive = false;
			// Only "Y", in any case, counts as active; any other value stores false.
			if(o.getString("active_yn").equalsIgnoreCase("Y")) {
				isActive = true;
			}
			String onImage = o.getString("on_image");
			String offImage = o.getString("off_image");
			String link = o.getString("link");
			
			sharedEditor.putBoolean("home_ext_active_yn", isActive);
			sharedEditor.putString("home_ext_on_image", onImage);
			sharedEditor.putString("home_ext_off_image", offImage);
			sharedEditor.putString("home_ext_link", link);
		}
		
		// 홈 오른쪽 버튼
		if (json.has("home_right_ext_button")) {
			JSONObject o = json.getJSONObject("home_right_ext_button");

			boolean isActive = false;
			if(o.getString("active_yn").equalsIgnoreCase("Y")) {
				isActive = true;
			}
			String onImage = o.getString("on_image");
			String offImage = o.getString("off_image");
			String link = o.getString("link");
			
			sharedEditor.putBoolean("home_right_ext_active_yn", isActive);
			sharedEditor.putString("home_right_ext_on_image", onImage);
			sharedEditor.putString("home_right_ext_off_image", offImage);
			sharedEditor.putString("home_right_ext_link", link);
		}

		// 미디어 정보 버튼
		if (json.has("media_info_ext_button")) {
			JSONObject o = json.getJSONObject("media_info_ext_button");

			boolean isActive = false;
			if(o.getString("active_yn").equalsIgnoreCase("Y")) {
				isActive = true;
			}
			String onImage = o.getString("on_image");
			String offImage = o.getString("off_image");
			String link = o.getString("link");
			
			sharedEditor.putBoolean("media_info_ext_active_yn", isActive);
			sharedEditor.putString("media_info_ext_on_image", onImage);
			sharedEditor.putString("media_info_ext_off_image", offImage);
			sharedEditor.putString("media_info_ext_link", link);
		}
		
		// 홈 미디어 버튼
		if (json.has("home_media_ext_button")) {
			JSONObject o = json.getJSONObject("home_media_ext_button");
			
			boolean isActive = false;
			if(o.getString("active_yn").equalsIgnoreCase("Y")) {
				isActive = true;
			}
			String onImage = o.getString("on_image");
			String offImage = o.getString("off_image");
			String link = o.getString("link");
			String updateTime = o.getString("update_time");
			
			sharedEditor.putBoolean("home_media_ext_active_yn", isActive);
			sharedEditor.putString("home_media_ext_on_image", onImage);
			sharedEditor.putString("home_media_ext_off_image", offImage);
			sharedEditor.putString("home_media_ext_link", link);
			sharedEditor.putString("home_media_ext_update_time", updateTime);
		}
		
		// A single commit covers all four buttons. If a present object lacks one of its fields,
		// getString throws before this commit, so no value from this response is saved.
		sharedEditor.commit();
		
		// Only a HomeActivity currently shown in the tab host is told to redraw its buttons; other
		// tabs read the values when they need them.
		Activity a = getLocalActivityManager().getCurrentActivity();
		if(a instanceof HomeActivity) {
			((HomeActivity)a).setHomeExtButton();
		}
		
		// 새소식 아이콘 보여주기
		setNewVisible();
	}
	
	/**
	 * 공지 정보를 불러온 후 처리해준다.
	 * @param json
	 * @throws JSONException
	 */
	protected void onNoticeDataLoadComplete(JSONObject json) throws JSONException {
		sharedPref = getSharedPreferences("global", Context.MODE_PRIVATE);
		sharedEditor = sharedPref.edit();
		
		String latestNotice = json.getString("notice_update_time");
		// An empty string leaves the previously stored notice time in place.
		if(latestNotice != null && !latestNotice.equalsIgnoreCase("")) {
			sharedEditor.putString("notice", latestNotice);
		}
		
		sharedEditor.commit();
		
		// 새소식 아이콘 보여주기
		setNewVisible();
	}
	
	/**
	 * 버전 정보를 불러온 후 처리해준다.
	 * @param json
	 * @throws JSONException
	 */
	protected void onVersionDataLoadComplete(JSONObject json) throws JSONException {
		sharedPref = getSharedPreferences("global", Context.MODE_PRIVATE);
		sharedEditor = sharedPref.edit();
		
		String latestVersion = json.getString("version");
		
		// An empty version leaves the previously stored version in place, so the comparison in
		// setNewVisible uses the older value.
		if(latestVersion != null && !latestVersion.equalsIgnoreCase("")) {
			sharedEditor.putString("version", latestVersion);
		}
		
		sharedEditor.commit();
		
		// 새소식 아이콘 보여주기
		setNewVisible();
	}

	
	/**
	 * 점검 정보를 불러온 후 처리해준다.
	 * @param json
	 * @throws JSONException
	 */
	protected void onMaintenanceDataLoadComplete(JSONObject json) throws JSONException {
		sharedPref = getSharedPreferences("global", Context.MODE_PRIVATE);
		sharedEditor = sharedPref.edit();
		
		String maintenance = json.getString("active_yn");
		
		// Only a non-empty "active_yn" is saved; an empty one keeps the previous maintenance flag.
		if(maintenance != null && !maintenance.equalsIgnoreCase("")) {
			sharedEditor.putString("maintainance", maintenance);
		}
		
		sharedEditor.commit();
		
		// 새소식 아이콘 보여주기
		setNewVisible();
	}
}
