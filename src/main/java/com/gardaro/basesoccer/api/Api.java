/*
 * Declares the server calls the app makes. Each is asynchronous: it takes an OkHttp Callback,
 * returns nothing and reports its outcome only through that callback, and AbstractApi implements
 * each as one GET request.
 */
package com.gardaro.basesoccer.api;

import com.gardaro.basesoccer.adv.AdvManager;

import okhttp3.Callback;

public interface Api {

    void getCheerTeamCount(Callback callback);

    void listForHome(String date, Callback callback);

    void registerPush(String pushToken, Callback callback);

    void getPushSetting(Callback callback);

    void setPushSetting(boolean isGameAlarm, boolean isFavAlarm, Callback callback);

    /**
     * In AbstractApi the Boolean is the current favorite state, so true asks for removal and false
     * for addition; the same holds for the three setFavorite methods below.
     */
    void setFavoriteGame(Boolean isFavGame, String gameKey, Callback callback);

    void setFavoriteTeam(Boolean isFavoriteTeam, String jsonString, Callback callback);

    void setFavoriteTheme(Boolean isFavoriteTheme, String jsonString, Callback callback);

    void setFavoriteLeague(Boolean isFavoriteLeague, String jsonString, Callback callback);

    void setLeagueOrder(String leagueArrayJSONString, Callback callback);

    void listForTheme(Callback callback);

    void listForLeague(Callback callback);

    void listForThemeGame(String date, String themeId, Callback callback);

    void listForTeam(String date, String teamKey, Callback callback);

    void listForLeagueGame(String date, String leagueId, Callback callback);

    void listForSettingLeagueGame(String leagueId, Callback callback);

    void listForSettingOrderLeagueGame(Callback callback);

    void getAd(AdvManager.AdType adType, String gameKey, Callback callback);

    void resetUser(String type, Callback callback);

    void rankingLink(String leagueId, Callback callback);

    void info(Callback callback);

    /**
     * AbstractApi marks this and noticeUpdateDate as deprecated.
     */
    void version(Callback callback);

    void noticeUpdateDate(Callback callback);

    void checkMaintenance(Callback callback);

    void checkLive(Callback callback);

    void checkUuidMigration(String pushToken, Callback callback);
}
