/*
 * Models one theme entry in one of two forms: a card built from a JSON object (THEME_TYPE_CARD) or
 * an ad built from a link and a banner (THEME_TYPE_AD). The JSON constructor reads each key in its
 * own try block that silently swallows errors, so an absent or mistyped key leaves that field
 * null. The ad constructor instead fills most text fields with empty strings and gives it an empty
 * league list, so only link and banner carry data. Leagues are kept as a list of string-to-string
 * maps, one per league object.
 */
package com.gardaro.basesoccer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeData implements Serializable {
	private static final long serialVersionUID = -4728870654628034356L;
	/**
	 * getThemeType returns one of these two values, so callers can tell card entries from ad
	 * entries.
	 */
	public static final int THEME_TYPE_CARD = 1;
	public static final int THEME_TYPE_AD = 2;
	private int themeType;
	private String themeId;
	private String themeName;
	private String sortingOrder;
	private String saveDatetime;
	@Deprecated
	private String uniformFilename;
	private String uniformUrl;
	private String twitter;
	private String facebook;
	private String teamHome;
	private String youtube;
	private String instagram;
	private String goaldotcom_link;

	private String banner;
	private String link;

	private Boolean isUserCheerTeam;
	private Boolean isInterestTheme;

	/**
	 * Each map copies every key of one league object, with each value read as text.
	 */
	private ArrayList<HashMap<String, String>> leagues;

	/**
	 * The ad constructor leaves goaldotcom_link and isUserCheerTeam null, so isUerCheerTeam()
	 * returns null for ads.
	 */
	public ThemeData(String link, String banner) {
		themeType = THEME_TYPE_AD;
		themeId = "";
		themeName = "";
		sortingOrder = "";
		saveDatetime = "";
		uniformFilename = "";
		uniformUrl = "";
		twitter = "";
		facebook = "";
		teamHome = "";
		isInterestTheme = false;
		youtube = "";
		instagram = "";
		this.link = link;
		this.banner = banner;

		leagues = new ArrayList<HashMap<String, String>>();
	}

	@SuppressWarnings("unchecked")
	public ThemeData(JSONObject jObj) {
		try {
			// getString converts a number to text, unlike the (String) casts below, which throw
			// for non-string values and leave the field null.
			this.setGoaldotcom_link(jObj.getString("goaldotcom_link"));
		} catch (Exception e) {
		}

		themeType = THEME_TYPE_CARD;

		try {
			setThemeId((String) jObj.get("theme_id"));

		} catch (Exception e) {}

		try {
			setTeamHome((String) jObj.get("homepage"));

		} catch (Exception e) {}

		try {
			setTwitter((String) jObj.get("twitter"));

		} catch (Exception e) {}
		
		try {
			setYoutube((String) jObj.get("youtube"));
		} catch (Exception e) {}
		
		try {
		setInstagram((String) jObj.get("instagram"));
		} catch (Exception e) {}
		
		try {
			setFacebook((String) jObj.get("facebook"));

		} catch (Exception e) {}

		try {
			setUniformUrl((String) jObj.get("uniform_url"));

		} catch (Exception e) {}

		try {
			setThemeName((String) jObj.get("theme_name"));

		} catch (Exception e) {}

		try {
			setSortingOrder((String) jObj.get("sorting_order"));

		} catch (Exception e) {}

		try {

			// A JSON null is skipped before the cast, and a missing key throws and is swallowed,
			// so saveDatetime stays null in both cases.
			if (jObj.get("save_datetime") != JSONObject.NULL) {
				setSaveDatetime((String) jObj.get("save_datetime"));
			}

		} catch (Exception e) {}

		try {
			// "Y" in any case sets true, and any other string sets false. A missing key leaves
			// isInterestTheme null.
			String interestThemeYnStr = (String) jObj.get("interest_theme_yn");

			if (interestThemeYnStr.equalsIgnoreCase("Y")) {
				setInterestTheme(true);

			} else {
				setInterestTheme(false);
			}

		} catch (Exception e) {}

		try {
			String interestThemeYnStr = (String) jObj
					.get("user_cheer_team_yn");

			// Unlike the interest flag, any failure sets false, so a JSON-built theme never has a
			// null isUserCheerTeam.
			setIsUserCheerTeam(interestThemeYnStr.equalsIgnoreCase("Y"));

		} catch (Exception e) {
			setIsUserCheerTeam(false);
		}

		try {
			JSONArray lArr = jObj.getJSONArray("leagues");
			HashMap<String, String> map = null;
			// The list is created only after getJSONArray succeeds, so a missing "leagues" key
			// leaves leagues null. An error partway through keeps the maps already added.
			leagues = new ArrayList<HashMap<String, String>>();

			for (int l = 0; l < lArr.length(); l++) {
				JSONObject lObj = lArr.getJSONObject(l);
				// For example, [{"id":"7","name":"K"}] yields one map {id=7, name=K}.
				map = new HashMap<String, String>();
				Iterator<String> iter = lObj.keys();

				while (iter.hasNext()) {
					String key = iter.next();
					String lDetailObj = lObj.getString(key);
					map.put(key, lDetailObj);
				}

				leagues.add(map);
			}

		} catch (Exception e) {}

	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getSortingOrder() {
		return sortingOrder;
	}

	public void setSortingOrder(String sortingOrder) {
		this.sortingOrder = sortingOrder;
	}

	public String getSaveDatetime() {
		return saveDatetime;
	}

	public void setSaveDatetime(String saveDatetime) {
		this.saveDatetime = saveDatetime;
	}

	public ArrayList<HashMap<String, String>> getLeagues() {
		return leagues;
	}

	public void setLeagues(ArrayList<HashMap<String, String>> leagues) {
		this.leagues = leagues;
	}

	public Boolean isInterestTheme() {
		return isInterestTheme;
	}

	public Boolean isUerCheerTeam() {
		return isUserCheerTeam;
	}

	public void setInterestTheme(Boolean isInterestTheme) {
		this.isInterestTheme = isInterestTheme;
	}

	public void setIsUserCheerTeam(Boolean isUserCheerTeam) {
		this.isUserCheerTeam = isUserCheerTeam;
	}

	public int getThemeType() {
		return themeType;
	}

	public void setThemeType(int themeType) {
		this.themeType = themeType;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Deprecated
	public String getUniformFilename() {
		return uniformFilename;
	}

	@Deprecated
	public void setUniformFilename(String uniformFilename) {
		this.uniformFilename = uniformFilename;
	}

	public void setUniformUrl(String uniformUrl) {
		this.uniformUrl = uniformUrl;
	}

	public String getUniformUrl() {
		return uniformUrl;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getInstagram() {
		return instagram;
	}

	public void setInstagram(String instagram) {
		this.instagram = instagram;
	}

	public String getYoutube() {
		return youtube;
	}

	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}

	public String getTeamHome() {
		return teamHome;
	}

	public void setTeamHome(String teamHome) {
		this.teamHome = teamHome;
	}

	public void setGoaldotcom_link(String goaldotcom_link) {
		this.goaldotcom_link = goaldotcom_link;
	}

	public String getGoaldotcom_link() {
		return goaldotcom_link;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}
}
