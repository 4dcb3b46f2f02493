/*
 * Turns each server call into an asynchronous HTTP GET against a base URL that subclasses supply.
 * Each public method fills a fresh parameter map and passes it with a relative path to get. get
 * adds os and version, encodes every entry as a query parameter and enqueues the request on a
 * shared OkHttp client, so results arrive only through the callback on an OkHttp thread. Most
 * calls send the device id from StringUtils. setFavoriteTeam also keeps a local cheer count in the
 * global SharedPreferences.
 */
package com.gardaro.basesoccer.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.gardaro.basesoccer.P;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.adv.AdvManager;
import com.gardaro.basesoccer.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class AbstractApi implements Api {

    /**
     * Endpoint paths relative to getBaseUrl. They are joined by plain string concatenation, so the
     * base URL must end with a path separator.
     */
    private static final String URL_MIGRATE = "migrate.yam";
    private static final String URL_CHECK = "check.yam";
    private static final String URL_LEAGUE = "league.yam";
    private static final String URL_TEAM = "team.yam";
    private static final String URL_VERSION = "img_version.yam";

    private static final String URL_USER = "user.yam";
    private static final String URL_HOME = "list.yam";
    private static final String URL_LIVE = "tab.yam";
    private static final String URL_RANK = "ranking.yam";
    private static final String URL_NOTICE = "notice.yam";
    private static final String URL_THEME = "theme.yam";

    private static final String URL_AD = "ad.yam";
    private static final String URL_INFO = "info.yam";

    /**
     * One client per instance, shared by every request it sends, so calls reuse its connection
     * pool.
     */
    private final OkHttpClient client;
    private final Context context;

    public AbstractApi(Context context) {
        client = new OkHttpClient();

        this.context = context;
    }

    /**
     * The params map is changed: os and version are added and overwrite any caller entries with
     * those keys. addQueryParameter percent-encodes each value, so JSON strings travel as single
     * query values. The call is enqueued, so this returns at once.
     */
    private void get(String url, Map<String, String> params, Callback callback) {
        // The concatenated string must be a valid http or https URL for parse to return a builder.
        HttpUrl httpUrl = HttpUrl.parse(getAbsoluteUrl(url));

        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        params.put("os", "ANDROID");
        params.put("version", getVersion(context));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        Request request = new Request.Builder().url(httpBuilder.build())
                .get()
                .build();

        // When isDebug is true, the full URL, including deviceId and any JSON values, is written
        // to the log.
        if (SoccerApplication.getInstance().isDebug()) {
            Log.i("http log",request.url().toString());
        }

        client.newCall(request).enqueue(callback);
    }

    private String getAbsoluteUrl(String relativeUrl) {
        return this.getBaseUrl() + relativeUrl;
    }

    /**
     * Supplied by subclasses as the prefix of every request URL.
     */
    protected abstract String getBaseUrl();

    @Override
    public void getCheerTeamCount(Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "cheer_team");
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_USER, params, callback);
    }

    /**
     * URL_HOME serves the home, theme, team and league lists, chosen by the type parameter; each
     * sends date plus its own key.
     */
    @Override
    public void listForHome(String date, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "home");
        params.put("date", date);
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_HOME, params, callback);
    }

    @Override
    public void registerPush(String pushToken, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "push");
        params.put("method", "register");
        params.put("deviceToken", pushToken);
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_USER, params, callback);
    }

    @Override
    public void getPushSetting(Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "push");
        params.put("method", "status");
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_USER, params, callback);
    }

    @Override
    public void setPushSetting(boolean isGameAlarm, boolean isFavAlarm, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "push");
        params.put("method", "setting");
        params.put("deviceId", StringUtils.getDeviceId(context));
        params.put("gameAlarm", isGameAlarm ? "Y" : "N");
        params.put("teamAlarm", isFavAlarm ? "Y" : "N");
        get(URL_USER, params, callback);
    }

    /**
     * The flag is the current state and the request toggles it: true sends unset and false sends
     * set. A null Boolean throws NullPointerException on unboxing.
     */
    @Override
    public void setFavoriteGame(Boolean isFavoriteGame, String gameKey, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "game");
        if (isFavoriteGame) {
            params.put("method", "unset");
        } else {
            params.put("method", "set");
        }
        params.put("value", gameKey);
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_USER, params, callback);
    }

    /**
     * Also changes the stored P.KEY_CHEER_COUNT before the request is sent, whatever the server
     * later answers. Removal clamps at zero, so a stored 1 or 0 both become 0; addition has no
     * upper bound.
     */
    @Override
    public void setFavoriteTeam(Boolean isFavoriteTeam, String jsonString, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "team");

        SharedPreferences global = context.getSharedPreferences("global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = global.edit();

        int cheerCount = global.getInt(P.KEY_CHEER_COUNT, 0);
        if (isFavoriteTeam) {
            cheerCount -= 1;
            editor.putInt(P.KEY_CHEER_COUNT, cheerCount >= 1 ? cheerCount : 0);
            params.put("method", "unset");
        } else {
            cheerCount += 1;
            editor.putInt(P.KEY_CHEER_COUNT, cheerCount);
            params.put("method", "set");
        }
        params.put("value", jsonString);
        params.put("deviceId", StringUtils.getDeviceId(context));
        // apply saves in the background, but later reads of the same SharedPreferences see the new
        // count at once.
        editor.apply();
        get(URL_USER, params, callback);
    }

    /**
     * Same toggle rule as setFavoriteGame; the JSON string is sent as one query value.
     */
    @Override
    public void setFavoriteTheme(Boolean isFavoriteTheme, String jsonString, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "theme");
        if (isFavoriteTheme) {
            params.put("method", "unset");
        } else {
            params.put("method", "set");
        }
        params.put("value", jsonString);
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_USER, params, callback);
    }

    /**
     * Same toggle rule as setFavoriteTheme.
     */
    @Override
    public void setFavoriteLeague(Boolean isFavoriteLeague, String jsonString, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "league");
        if (isFavoriteLeague) {
            params.put("method", "unset");
        } else {
            params.put("method", "set");
        }
        params.put("value", jsonString);
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_USER, params, callback);
    }

    /**
     * Sends the whole order as one JSON value with method set; listForSettingOrderLeagueGame reads
     * it back from the same endpoint with method list.
     */
    @Override
    public void setLeagueOrder(String leagueArrayJSONString, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "order");
        params.put("method", "set");
        params.put("value", leagueArrayJSONString);
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_USER, params, callback);
    }

    @Override
    public void listForTheme(Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_THEME, params, callback);
    }

    @Override
    public void listForLeague(Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_LEAGUE, params, callback);
    }

    @Override
    public void listForThemeGame(String date, String themeId, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", StringUtils.getDeviceId(context));
        params.put("type", "theme");
        params.put("date", date);
        params.put("theme", themeId);
        get(URL_HOME, params, callback);
    }

    @Override
    public void listForTeam(String date, String teamKey, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "team");
        params.put("team", teamKey);
        params.put("date", date);
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_HOME, params, callback);
    }

    @Override
    public void listForLeagueGame(String date, String leagueId, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "league");
        params.put("league", leagueId);
        params.put("date", date);
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_HOME, params, callback);
    }

    /**
     * Same type and league keys as listForLeagueGame, but sent to URL_TEAM with no date.
     */
    @Override
    public void listForSettingLeagueGame(String leagueId, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "league");
        params.put("league", leagueId);
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_TEAM, params, callback);
    }

    @Override
    public void listForSettingOrderLeagueGame(Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "order");
        params.put("method", "list");
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_USER, params, callback);
    }

    /**
     * Maps the slot enum to the server's slot name, with an empty slot for AD_TYPE_NONE. Every
     * type except AD_TYPE_THEME also sends mode=WEB.
     */
    @Override
    public void getAd(AdvManager.AdType adType, String gameKey, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", StringUtils.getDeviceId(context));
        params.put("gameKey", gameKey);

        String slot = "";
        switch (adType) {
            case AD_TYPE_HOME_TOP:
                slot = "HOME_TOP";
                break;
            case AD_TYPE_GAME_BOTTOM:
                slot = "GAME_BOTTOM";
                break;
            case AD_TYPE_THEME:
                slot = "THEME";
                break;
            default:
                slot = "";
                break;
        }
        params.put("slot", slot);
        if (adType != AdvManager.AdType.AD_TYPE_THEME)
            params.put("mode", "WEB");
        get(URL_AD, params, callback);
    }

    /**
     * An empty type sends a full reset with type=reset and no method; any other type is sent as
     * type with method=reset. A null type throws NullPointerException.
     */
    @Override
    public void resetUser(String type, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", StringUtils.getDeviceId(context));
        if (type.equalsIgnoreCase("")) {
            params.put("type", "reset");
            get(URL_USER, params, callback);
        } else {
            params.put("type", type);
            params.put("method", "reset");
            get(URL_USER, params, callback);
        }
    }

    /**
     * The league goes under league_id, not under the league key that the list calls use.
     */
    @Override
    public void rankingLink(String leagueId, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", StringUtils.getDeviceId(context));
        params.put("type", "url");
        params.put("league_id", leagueId);
        get(URL_RANK, params, callback);
    }

    @Override
    public void info(Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_INFO, params, callback);
    }

    @Override
    @Deprecated
    public void version(Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", StringUtils.getDeviceId(context));
        get(URL_VERSION, params, callback);
    }

    @Override
    @Deprecated
    public void noticeUpdateDate(Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", StringUtils.getDeviceId(context));
        params.put("type", "update");
        get(URL_NOTICE, params, callback);
    }

    /**
     * Sends only the os and version parameters that get adds, with no device id.
     */
    @Override
    public void checkMaintenance(Callback callback) {
        get(URL_CHECK, new HashMap<>(), callback);
    }

    @Override
    public void checkLive(Callback callback) {
        get(URL_LIVE, new HashMap<>(), callback);
    }

    /**
     * Sends the push token with no device id, unlike registerPush.
     */
    @Override
    public void checkUuidMigration(String pushToken, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", pushToken);
        get(URL_MIGRATE, params, callback);
    }

    /**
     * Supplies the installed app's versionName for the version parameter; the replace strips
     * -DEBUG wherever it appears in the name.
     */
    private String getVersion(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo.versionName.replace("-DEBUG", "");
    }
}
