/*
 * Builds the settings screen as a list of SettingData rows, each holding a title, a description, a
 * display type and a callback. Rows are grouped into one SettingAdapter per section, and each
 * section is registered with a single SeparatedListAdapter that backs the ListView. A tap goes
 * through onItemClick to the row's callback, which does one of three things: starts another
 * settings activity, shows a single-choice dialog that writes to the "setting" preferences, or
 * opens an external channel. onResume refreshes the cheer, notice and alarm rows from the "global"
 * preferences and from the server, and setPushSetting sends alarm toggles to the server and
 * reverts a toggle when the call fails.
 */
package com.gardaro.KLeague.tab.setting;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gardaro.KLeague.KLeagueApplication;
import com.gardaro.basesoccer.MainActivity;
import com.gardaro.basesoccer.P;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.adapter.SeparatedListAdapter;
import com.gardaro.basesoccer.adapter.SettingAdapter;
import com.gardaro.basesoccer.adv.AdvManager;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.fcm.BaseFirebaseMessagingService;
import com.gardaro.basesoccer.model.SettingData;
import com.gardaro.basesoccer.model.SettingPushData;
import com.gardaro.basesoccer.tab.TabAbstractActivity;
import com.gardaro.basesoccer.tab.setting.SettingCompanyActivity;
import com.gardaro.basesoccer.tab.setting.SettingInitializedActivity;
import com.gardaro.basesoccer.tab.setting.SettingMyTeamActivity;
import com.gardaro.basesoccer.tab.setting.SettingNoticeActivity;
import com.gardaro.basesoccer.tab.setting.SettingVersionActivity;
import com.gardaro.basesoccer.util.LinkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 설정 Activity.
 * 설정을 위한 다양한 버튼이 포함되어있음.
 */
public class SettingActivity extends TabAbstractActivity implements AdapterView.OnItemClickListener {
    /**
     * The list view that shows every section; onCreate binds it to adapter and routes its taps to
     * onItemClick.
     */
    private ListView settingList;
    private SharedPreferences sharedPref;
    /**
     * A single editor, taken once in onCreate and shared by all dialog and notice callbacks; each
     * write is followed by a synchronous commit.
     */
    private SharedPreferences.Editor sharedEditor;
    /**
     * Display labels for the refresh dialog; the stored "refreshInterval" preference is an index
     * into this array, and the code reads it with a default of index 2.
     */
    private final String REFRESH_INTERVAL_LIST[] = {"사용 안함", "30초", "45초", "1분"};
    /**
     * The outer adapter that holds every section in the order it was added; callbacks call
     * notifyDataSetChanged on it after changing a row in place.
     */
    private SeparatedListAdapter adapter;
    /**
     * These four rows are kept as fields so that onResume and the network callbacks can change
     * their type, description or check state after the list is built.
     */
    private SettingData noticeSetting;
    private SettingData gameAlertSetting;
    private SettingData teamAlertSetting;
    private SettingData cheerSetting;

    /**
     * Creates every row once and wires its callback, reading the "setting" and "global"
     * preferences for initial values; the sections appear in the order their addSection calls run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        settingList = (ListView)findViewById(R.id.settingList);
        // All values that this screen writes live in the private "setting" file, and values
        // written elsewhere are read from "global".
        sharedPref = getSharedPreferences("setting", Context.MODE_PRIVATE);
        sharedEditor = sharedPref.edit();

        adapter = new SeparatedListAdapter(this, R.layout.setting_section);

        SettingAdapter mainAdapter = new SettingAdapter(this);
        SharedPreferences globalPref = getSharedPreferences("global", Context.MODE_PRIVATE);
        String cheerDescription;
        int cheerType;
        // A positive cheer count is shown as a number with the LOVE_LINK type; zero or a missing
        // key shows fixed text with the plain value-link type. For example, a count of 3 gives the
        // description "3".
        int cheerCount = globalPref.getInt(P.KEY_CHEER_COUNT, 0);
        if (cheerCount > 0)
        {
            cheerDescription = Integer.toString(cheerCount);
            cheerType = SettingData.KEY_VALUE_LOVE_LINK;
        }
        else
        {
            cheerDescription = "없음";
            cheerType = SettingData.KEY_VALUE_LINK;
        }

        SettingData.Callback cheerCallback = new SettingData.Callback()
        {
            @Override
            public void execute(SettingData data)
            {
                Intent intent = new Intent(SettingActivity.this, SettingMyTeamActivity.class);
                startActivity(intent);
            }
        };

        // Stored in cheerSetting so that onResume can repeat the same count check after the user
        // returns from SettingMyTeamActivity.
        cheerSetting = new SettingData("내 응원팀", cheerDescription, cheerType, cheerCallback);
        mainAdapter.addItem(cheerSetting);
        SettingData.Callback rankCallback;

        int rankType = SettingData.KEY_LINK;
        rankCallback = new SettingData.Callback() {
            @Override
            public void execute(SettingData data) {
                Intent intent = new Intent(SettingActivity.this, SettingOrderLeagueActivity.class);
                startActivity(intent);
            }
        };

        mainAdapter.addItem(new SettingData("리그 우선순위", null, rankType, rankCallback));

        String refreshDescription;
        int refreshType;
        SettingData.Callback refreshCallback;
        // The row starts with the label at the stored index; with no stored value this is the
        // label at index 2.
        refreshDescription = REFRESH_INTERVAL_LIST[sharedPref.getInt("refreshInterval", 2)];
        refreshType = SettingData.KEY_VALUE_LINK;
        refreshCallback = new SettingData.Callback() {
            @Override
            public void execute(final SettingData data) {
                AlertDialog.Builder alDialog = new AlertDialog.Builder(SettingActivity.this);
                alDialog.setTitle("자동 새로고침 주기");
                // The dialog preselects the currently stored index, and which is the index the
                // user tapped.
                alDialog.setSingleChoiceItems(REFRESH_INTERVAL_LIST, sharedPref.getInt("refreshInterval", 2), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), "새로고침 주기를 " + REFRESH_INTERVAL_LIST[which] + "(으)로 설정했습니다.", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        sharedEditor.putInt("refreshInterval", which);
                        sharedEditor.commit();
                        data.setDescription(REFRESH_INTERVAL_LIST[sharedPref.getInt("refreshInterval", 2)]);
                        // setDescription changes the row object in place, so the list is only
                        // redrawn after this notify.
                        adapter.notifyDataSetChanged();
                    }
                });
                AlertDialog dialog = alDialog.create();
                dialog.show();
            }
        };

        mainAdapter.addItem(new SettingData("자동 새로고침 주기", refreshDescription, refreshType, refreshCallback));

        SettingData.Callback initCallback = new SettingData.Callback()
        {
            @Override
            public void execute(SettingData data)
            {
                Intent intent = new Intent(SettingActivity.this, SettingInitializedActivity.class);
                startActivity(intent);
            }
        };
        mainAdapter.addItem(new SettingData("설정 초기화", null, SettingData.KEY_LINK, initCallback));
        adapter.addSection("일반", "", "", mainAdapter);

        SettingAdapter alertAdapter = new SettingAdapter(this);

        // Both alarm rows are created with a null callback and assigned one afterwards, because
        // each callback passes both rows to setPushSetting. Their check state comes from the
        // server in onResume.
        SettingData gameAlertItem = new SettingData("관심경기 알림", null, SettingData.KEY_CHECK, null);
        SettingData teamAlertItem = new SettingData("내 응원팀 경기 알림", null, SettingData.KEY_CHECK, null);
        gameAlertSetting = gameAlertItem;
        teamAlertSetting = teamAlertItem;

        gameAlertItem.setCallback(new SettingData.Callback() {
            @Override
            public void execute(SettingData data) {
                // The check state flips before the request is sent; setPushSetting sends the
                // current state of both rows, and the true flag marks which row to flip back if
                // the request fails.
                data.setIschecked(!data.getIschecked());
                setPushSetting(gameAlertItem, teamAlertItem, true, false);
            }
        });

        teamAlertItem.setCallback(new SettingData.Callback() {
            @Override
            public void execute(SettingData data) {
                // Mirrors the game-alert callback, but flags only the team row for rollback.
                data.setIschecked(!data.getIschecked());
                setPushSetting(gameAlertItem, teamAlertItem, false, true);
            }
        });

        alertAdapter.addItem(gameAlertItem);
        alertAdapter.addItem(teamAlertItem);

        int type;
        String text;
        SettingData.Callback notificationCallback;
        // The notification type is likewise an index into NOTIFICATION_TYPE_LIST.
        text = BaseFirebaseMessagingService.NOTIFICATION_TYPE_LIST[sharedPref.getInt(BaseFirebaseMessagingService.NOTIFICATION_TYPE, BaseFirebaseMessagingService.NOTIFICATION_TYPE_DEFAULT)];
        type = SettingData.KEY_VALUE_LINK;
        notificationCallback = new SettingData.Callback() {
            @Override
            public void execute(final SettingData data) {
                AlertDialog.Builder alDialog = new AlertDialog.Builder(SettingActivity.this);
                alDialog.setTitle("알림 방법 설정");
                // This follows the same pattern as the refresh dialog: preselect the stored index,
                // then commit the chosen index and read it back for the description.
                alDialog.setSingleChoiceItems(BaseFirebaseMessagingService.NOTIFICATION_TYPE_LIST, sharedPref.getInt(BaseFirebaseMessagingService.NOTIFICATION_TYPE, BaseFirebaseMessagingService.NOTIFICATION_TYPE_DEFAULT), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), "알림 방법을 " + BaseFirebaseMessagingService.NOTIFICATION_TYPE_LIST[which] + "(으)로 설정했습니다.", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        sharedEditor.putInt(BaseFirebaseMessagingService.NOTIFICATION_TYPE, which);
                        sharedEditor.commit();
                        data.setDescription(BaseFirebaseMessagingService.NOTIFICATION_TYPE_LIST[sharedPref.getInt(BaseFirebaseMessagingService.NOTIFICATION_TYPE, BaseFirebaseMessagingService.NOTIFICATION_TYPE_DEFAULT)]);
                        try
                        {
                            // Reapplies the push configuration after the notification type
                            // changes; any exception it throws is caught and ignored, so the
                            // dialog still finishes and the list still redraws.
                            KLeagueApplication.getInstance().setupPushSetting();
                        }
                        catch (Exception e){ }

                        adapter.notifyDataSetChanged();
                    }
                });
                AlertDialog dialog = alDialog.create();
                dialog.show();
            }
        };

        alertAdapter.addItem(new SettingData("알림 방법", text, type, notificationCallback));
        type = SettingData.DESCRIPTION;
        // A text-only DESCRIPTION row at the end of the alert section; it is given no callback.
        alertAdapter.addItem(new SettingData("관심경기와 내 응원팀 경기에 대해 경기 시작 30분 전\n알려드립니다.", null, type, null));

        adapter.addSection("알림", "", "", alertAdapter);

        // The channel rows try to open a dedicated app through setPackage. If no activity can
        // handle the intent, startActivity throws and the catch opens the web page through
        // LinkUtil.openWeb. Some rows catch only ActivityNotFoundException and others catch any
        // Exception. Rows with no app attempt go straight to the web.
        SettingAdapter channelAdapter = new SettingAdapter(this);
        {
            channelAdapter.addItem(new SettingData("유튜브", null, SettingData.KEY_LINK, new SettingData.Callback() {
                @Override
                public void execute(SettingData data) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.google.android.youtube");
                        intent.setData(Uri.parse("https://www.youtube.com/@examplechannel"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anf) {
                        LinkUtil.openWeb(SettingActivity.this, "https://www.youtube.com/@examplechannel");
                    }
                }
            }));

            channelAdapter.addItem(new SettingData("인스타그램", null, SettingData.KEY_LINK, new SettingData.Callback() {
                @Override
                public void execute(SettingData data) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/samplechannel"));
                        intent.setPackage("com.instagram.android");
                        startActivity(intent);
                    } catch (Exception anf) {
                        LinkUtil.openWeb(SettingActivity.this, "https://www.instagram.com/samplechannel");
                    }
                }
            }));
            channelAdapter.addItem(new SettingData("페이스북", null, SettingData.KEY_LINK, new SettingData.Callback() {
                @Override
                public void execute(SettingData data) {
                    try {
                        // The app attempt uses an app-specific URI scheme, while the fallback
                        // opens a regular web address.
                        Uri uri = Uri.parse("fb://page/000000000000000");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // setFlags replaces any existing flags on the intent, leaving only the
                        // no-animation flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setPackage("com.facebook.katana");
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        LinkUtil.openWeb(SettingActivity.this, " https://www.facebook.com/examplechannel");
                    }
                }
            }));

            channelAdapter.addItem(new SettingData("카카오톡", null, SettingData.KEY_LINK, new SettingData.Callback() {
                @Override
                public void execute(SettingData data) {
                    LinkUtil.openWeb(SettingActivity.this, "https://pf.kakao.com/_Example");
                }
            }));

            channelAdapter.addItem(new SettingData("네이버 블로그", null, SettingData.KEY_LINK, new SettingData.Callback() {
                @Override
                public void execute(SettingData data) {
                    LinkUtil.openWeb(SettingActivity.this, "https://blog.naver.com/samplechannel");
                }
            }));


            channelAdapter.addItem(new SettingData("네이버TV", null, SettingData.KEY_LINK, new SettingData.Callback() {
                @Override
                public void execute(SettingData data) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tv.naver.com/samplechannel"));
                        intent.setPackage("com.nhn.android.naverplayer");
                        startActivity(intent);
                    } catch (Exception e) {
                        LinkUtil.openWeb(SettingActivity.this, "https://tv.naver.com/samplechannel");
                    }
                }
            }));

            channelAdapter.addItem(new SettingData("다음 채널", null, SettingData.KEY_LINK, new SettingData.Callback() {
                @Override
                public void execute(SettingData data) {
                    LinkUtil.openWeb(SettingActivity.this, "https://v.daum.net/channel/0000");
                }
            }));


            channelAdapter.addItem(new SettingData("브런치", null, SettingData.KEY_LINK, new SettingData.Callback() {
                @Override
                public void execute(SettingData data) {

                    try {
                        // The app is opened through its own URI scheme; when no installed activity
                        // accepts it, the catch falls back to the web profile.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("brunchapp://open?flag=profile&userId=example"));
                        intent.setPackage("com.daumkakao.android.brunchapp");
                        startActivity(intent);
                    } catch (Exception anf) {
                        LinkUtil.openWeb(SettingActivity.this, "http://brunch.co.kr/@samplechannel");
                    }
                }
            }));

            channelAdapter.addItem(new SettingData("X", null, SettingData.KEY_LINK, new SettingData.Callback() {
                @Override
                public void execute(SettingData data) {

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.com/examplechannel"));
                        intent.setPackage("com.twitter.android");
                        startActivity(intent);
                    } catch (Exception anf) {
                        LinkUtil.openWeb(SettingActivity.this, "https://x.com/examplechannel");
                    }
                }
            }));

            adapter.addSection("채널 구독", "", "", channelAdapter);
        }

        // The installed package's info supplies the versionName that the version row displays and
        // compares.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SettingAdapter serviceAdapter = new SettingAdapter(this);
        int noticeKey;
        SettingData.Callback noticeCallback;
        // The notice row shows the NEW type when the notice in "global" differs from the last
        // notice the user opened, stored in "setting". The comparison ignores case, so "A12" and
        // "a12" count as already seen and give KEY_LINK.
        noticeKey = globalPref.getString("notice", "").equalsIgnoreCase(sharedPref.getString("lastUpdateNotice", "")) ? SettingData.KEY_LINK : SettingData.KEY_NEW_LINK;
        noticeCallback = new SettingData.Callback() {
            @Override
            public void execute(SettingData data) {
                SharedPreferences globalPref = getSharedPreferences("global", Context.MODE_PRIVATE);
                // Saves the current notice as seen before opening the notice screen, so the
                // comparison in onResume matches afterwards and clears the NEW mark.
                sharedEditor.putString("lastUpdateNotice", globalPref.getString("notice", ""));
                sharedEditor.commit();
                Intent intent = new Intent(SettingActivity.this, SettingNoticeActivity.class);
                startActivity(intent);
            }
        };


        noticeSetting =  new SettingData("공지사항", null, noticeKey, noticeCallback);
        serviceAdapter.addItem(noticeSetting);

        // If no version is stored, the installed versionName is the default, so the row counts as
        // up to date.
        String storeVersion = globalPref.getString("version", packageInfo.versionName);
        String values = "v" + packageInfo.versionName;

        // A stored version that differs from the installed one selects the NEW variant. For
        // example, installed "1.2.0" against stored "1.3.0" gives KEY_VALUE_NEW_LINK.
        int key = storeVersion.equalsIgnoreCase(packageInfo.versionName) ? SettingData.KEY_VALUE_LINK : SettingData.KEY_VALUE_NEW_LINK;
        SettingData.Callback callback;
        callback = new SettingData.Callback() {
            @Override
            public void execute(SettingData data) {
                Intent intent = new Intent(SettingActivity.this, SettingVersionActivity.class);
                startActivity(intent);
            }
        };

        serviceAdapter.addItem(new SettingData("버전", values, key, callback));

        adapter.addSection("서비스 정보", "", "", serviceAdapter);

        SettingAdapter companyAdapter = new SettingAdapter(this);
        {
            companyAdapter.addItem(new SettingData("© SAMPLE STUDIO", null, SettingData.KEY_LINK, new SettingData.Callback() {
                @Override
                public void execute(SettingData data) {
                    Intent intent = new Intent(SettingActivity.this, SettingCompanyActivity.class);
                    startActivity(intent);
                }
            }));

            // The company row is placed in a section with an empty title at the bottom of the
            // list.
            adapter.addSection("", "", "", companyAdapter);
        }

        settingList.setAdapter(adapter);
        settingList.setOnItemClickListener(this);
    }

    /**
     * Runs on each return to this screen. It repeats the cheer and notice checks from onCreate on
     * the kept row objects, then asks the server for the current alarm states.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences globalPref = getSharedPreferences("global", Context.MODE_PRIVATE);
        int cheerCount = globalPref.getInt(P.KEY_CHEER_COUNT, 0);
        if (cheerCount > 0)
        {
            cheerSetting.setDescription(Integer.toString(cheerCount));
            cheerSetting.setType(SettingData.KEY_VALUE_LOVE_LINK);
        }
        else
        {
            cheerSetting.setDescription("없음");
            cheerSetting.setType(SettingData.KEY_VALUE_LINK);
        }

        // 새로운 공지가 있다면
        if (!sharedPref.getString("lastUpdateNotice", "").equalsIgnoreCase(globalPref.getString("notice", "")))
        {
            noticeSetting.setType(SettingData.KEY_NEW_LINK);
        }
        else
        {
            // The notice has been seen, so the row drops its NEW mark, and the installed version
            // is then compared with the stored one.
            noticeSetting.setType(SettingData.KEY_LINK);
            PackageInfo packageInfo = null;
            try
            {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }

            // Unlike in onCreate, the stored version defaults to an empty string here. Only an
            // exact case-insensitive match with the installed version calls setNewVisible on the
            // parent MainActivity, and any exception from that call is ignored.
            if (globalPref.getString("version", "").equalsIgnoreCase(packageInfo.versionName))
            {
                MainActivity mainActivity = (MainActivity)getParent();
                try
                {
                    mainActivity.setNewVisible();
                }
                catch (Exception e) {}
            }
        }

        // Redraws the list once for the cheer and notice changes, before the push request returns.
        adapter.notifyDataSetChanged();

        // The server response is mapped with Gson into SettingPushData, and its two flags
        // overwrite the alarm check states. On failure the rows keep whatever state they already
        // had.
        KLeagueApplication.getInstance().getNetwork().getPushSetting(new SoccerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                Gson gson = new Gson();
                SettingPushData data = gson.fromJson(response.toString(), SettingPushData.class);
                gameAlertSetting.setIschecked(data.isGameAlarm());
                teamAlertSetting.setIschecked(data.isTeamAlarm());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }

    @Override
    protected AdvManager.AdType getAdType() {
        return null;
    }

    @Override
    protected String getAdamClientId() {
        return null;
    }



    /**
     * Looks up the row through the outer adapter and runs its callback. The row itself is passed
     * in, so a callback can change the row's description or check state and then redraw.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingData item = (SettingData)adapter.getItem(position);
        item.getCallback().execute(item);
    }

    /**
     * Sends the current check states of both alarm rows. When the server's "status" is not
     * "SUCCESS" (ignoring case), or the request fails, only the rows flagged true are flipped
     * back. For example, if the game row was just turned on and the reply is "FAIL", the game row
     * returns to off and the team row is left alone.
     */
    private void setPushSetting(final SettingData gameAlertData, final SettingData teamAlertData, final boolean isGameAlert, final boolean isTeamAlert)
    {
        KLeagueApplication.getInstance().getNetwork().setPushSetting(gameAlertData.getIschecked(), teamAlertData.getIschecked(), new SoccerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try
                {
                    if (!"SUCCESS".equalsIgnoreCase(response.getString("status")))
                    {
                        if (isGameAlert) gameAlertData.setIschecked(!gameAlertData.getIschecked());
                        if (isTeamAlert) teamAlertData.setIschecked(!teamAlertData.getIschecked());
                    }
                }
                catch (JSONException e)
                {
                    // If the response has no "status", the exception is logged and no row is
                    // reverted, but the list is still redrawn below.
                    e.printStackTrace();
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (isGameAlert) gameAlertData.setIschecked(!gameAlertData.getIschecked());
                if (isTeamAlert) teamAlertData.setIschecked(!teamAlertData.getIschecked());
                adapter.notifyDataSetChanged();
                // A network failure also shows an error toast after the rollback; a non-success
                // status reverts the row without a toast.
                Toast.makeText(SettingActivity.this, R.string.error_push_setting, Toast.LENGTH_LONG).show();
            }
        });
    }
}
