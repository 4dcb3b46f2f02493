/*
 * Holds one team's values parsed from a JSON object: English name, score, display name, wiki link,
 * name and a cheer flag. The constructor passes each value through the matching setter. Values
 * that fail to parse stay null. Instances are Serializable, so they can be passed whole between
 * components.
 */
package com.gardaro.basesoccer.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamData implements Serializable {
	private static final long serialVersionUID = -2428845500985141351L;
	private static final String TAG = TeamData.class.getSimpleName();
	private String engName;
	private String score;
	private String displayName;
	private String wikiLink;
	private String name;
	private Boolean isCheer;

	/**
	 * Each field is parsed in its own try block, so a missing key, or a JSON null or number where
	 * text is expected, leaves only that field unset and logs a warning while the remaining fields
	 * still load.
	 */
	public TeamData(JSONObject jObj) {
		try {
			setEngName((String) jObj.get("eng_name"));

		} catch (JSONException | ClassCastException e) {
			Log.w(TAG, e);
		}

		try {
			// A missing key or a JSON null throws before setScore runs, so score stays null here
			// rather than becoming "0".
			setScore((String) jObj.get("score"));

		} catch (JSONException | ClassCastException e) {
			Log.w(TAG, e);
		}

		try {
			setDisplayName((String) jObj.get("display_name"));

		} catch (JSONException | ClassCastException e) {
			Log.w(TAG, e);
		}

		try {
			setWikiLink((String) jObj.get("wiki_link"));

		} catch (JSONException | ClassCastException e) {
			Log.w(TAG, e);
		}

		try {
			setName((String) jObj.get("name"));

		} catch (JSONException | ClassCastException e) {
			Log.w(TAG, e);
		}

		try {
			String cheerYnStr = (String) jObj.get("cheer_yn");

			// "Y" in any case sets true, and any other string such as "N" sets false. A missing or
			// non-string value leaves isCheer null.
			if (cheerYnStr.equalsIgnoreCase("Y")) {
				setIsCheer(true);
			} else {
				setIsCheer(false);
			}

		} catch (JSONException | ClassCastException e) {
			Log.w(TAG, e);
		}
	}

	public String getEngName() {
		return engName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		// A null score is stored as "0", so setScore(null) followed by getScore() returns "0".
		if (score == null) {
			this.score = "0";

		} else {
			this.score = score;
		}
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getWikiLink() {
		return wikiLink;
	}

	public void setWikiLink(String wikiLink) {
		this.wikiLink = wikiLink;
	}

	/**
	 * Returns a Boolean that stays null when cheer_yn was absent, so unboxing it to boolean would
	 * throw NullPointerException.
	 */
	public Boolean isCheer() {
		return isCheer;
	}

	public void setIsCheer(Boolean isCheer) {
		this.isCheer = isCheer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
