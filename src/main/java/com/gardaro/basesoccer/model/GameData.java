/*
 * Models one game parsed from JSON: scalar fields, a map of content strings, a list of
 * BroadcastData, and home and away TeamData. getBroadcastList returns a filtered copy that hides
 * YouTube entries until the game status shows a result and the game is not cancelled. Each has*
 * check reads the "record" content once runningStatus is END and the "analysis" content otherwise.
 * It then looks for "yam_media=" and "yam_type=" markers in that string, so these checks depend on
 * the constructor having filled contents and runningStatus.
 */
package com.gardaro.basesoccer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameData implements Serializable {
	private static final long serialVersionUID = 2024347235919465575L;

	// 경기 상태 ( running_status, game_status )
	public static String RUNNING_STATUS_LIVE			= "LIVE";
	public static String RUNNING_STATUS_END				= "END";
	public static String RUNNING_STATUS_CANCEL			= "CANCEL";
	public static String RUNNING_STATUS_NONE			= "NONE";
	/**
	 * The game-status values are compared case-insensitively with gameStatus. Only
	 * GAME_STATUS_FINISH and GAME_STATUS_PK unlock YouTube entries in getBroadcastList.
	 */
	public static String GAME_STATUS_FIRST_HALF			= "전반";
	public static String GAME_STATUS_SECOND_HALF		= "후반";
	public static String GAME_STATUS_HALFTIME			= "HT";
	public static String GAME_STATUS_FIRST_EXTRA		= "연전";
	public static String GAME_STATUS_SECOND_EXTRA		= "연후";
	public static String GAME_STATUS_PK					= "PK";
	public static String GAME_STATUS_READY				= "VS";
	public static String GAME_STATUS_FINISH				= ":";	

	// key 값
	private String key;
	
	/**
	 * Maps each key of the JSON "contents" object to its string value. The has* methods read only
	 * the "record" and "analysis" entries.
	 */
	private HashMap<String, String> contents;
	/**
	 * Holds every parsed broadcast, unfiltered; toString prints this full list.
	 */
	private ArrayList<BroadcastData> broadcastList;
	private TeamData homeTeamData;
	private TeamData awayTeamData;
	
	/**
	 * The boxed Booleans stay null until the constructor sets them.
	 */
	private Boolean isRerunning;
	private String rerunningTime;
	private String rerunningDate;
	
	private Boolean isInterestGame;
	private String runningDate;
	private String runningTime;
	private String runningStatus;
	private String leagueName;
	private String leagueFullName;
	private String gameKey;
	private String gameStatus;
	private String stadium;
	private String subtitle;
	
	/**
	 * All parsing sits in one try, so the first missing or mistyped key stops it, and the
	 * JSONException goes on to the caller rather than leaving a game with null fields.
	 */
	public GameData(String key, JSONObject data) throws JSONException {
		try {
			setKey(key);
			
			// getString throws JSONException on a missing key, which ends parsing at that key. The
			// flag is true only for "Y" in any case.
			setRerunning(data.getString("is_rerunning").equalsIgnoreCase("Y") ? true : false);
			setRerunningTime(data.getString("rerunning_time"));
			setRerunningDate(data.getString("rerunning_date"));
			setInterestGame(data.getString("interest_game_yn").equalsIgnoreCase("Y") ? true : false);
			setRunningDate(data.getString("running_date"));
			setRunningTime(data.getString("running_time"));
			setRunningStatus(data.getString("running_status"));
			setLeagueName(data.getString("league_name"));
			setLeagueFullName(data.getString("league_full_name"));
			setGameKey(data.getString("game_key"));
			setGameStatus(data.getString("game_status"));
			setSubtitle(data.getString("subtitle"));
			setStadium(data.getString("stadium"));
			
			contents = new HashMap<String, String>();
			JSONObject contentsData = data.getJSONObject("contents");
			// Every key of "contents" is copied, so the map has the same keys as the JSON object.
			Iterator<?> iterator = contentsData.keys();
			while( iterator.hasNext() ) {
			   String contentsKey = (String)iterator.next();
			   String content = contentsData.getString(contentsKey);
			   contents.put(contentsKey, content);
			}			
						
			broadcastList = new ArrayList<BroadcastData>();
			JSONArray broadcastData = data.getJSONArray("broadcast");
			// Each element goes through the lenient BroadcastData constructor, so bad fields
			// inside an entry do not throw here. getJSONObject still throws if an element is not
			// an object.
			for(int x = 0; x < broadcastData.length(); x++){
				BroadcastData broadcast = new BroadcastData(broadcastData.getJSONObject(x));
				broadcastList.add(broadcast);
			}
			setHomeTeamData(new TeamData(data.getJSONObject("home_team")));
			setAwayTeamData(new TeamData(data.getJSONObject("away_team")));
			
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	public Boolean isRerunning() {
		return isRerunning;
	}
	public void setRerunning(Boolean isRerunning) {
		this.isRerunning = isRerunning;
	}
	public String getRerunningTime() {
		return rerunningTime;
	}
	public void setRerunningTime(String rerunningTime) {
		this.rerunningTime = rerunningTime;
	}
	public String getRerunningDate() {
		return rerunningDate;
	}
	public void setRerunningDate(String rerunningDate) {
		this.rerunningDate = rerunningDate;
	}
	public Boolean isInterestGame() {
		return isInterestGame;
	}
	public void setInterestGame(Boolean isInterestGame) {
		this.isInterestGame = isInterestGame;
	}
	public String getRunningDate() {
		return runningDate;
	}
	public void setRunningDate(String runningDate) {
		this.runningDate = runningDate;
	}
	public String getRunningTime() {
		return runningTime;
	}
	public void setRunningTime(String runningTime) {
		this.runningTime = runningTime;
	}
	public String getRunningStatus() {
		return runningStatus;
	}
	public void setRunningStatus(String runningStatus) {
		this.runningStatus = runningStatus;
	}
	public String getLeagueName() {
		return leagueName;
	}
	public void setLeagueName(String leagueName) {
		this.leagueName = leagueName;
	}
	public String getGameKey() {
		return gameKey;
	}
	public void setGameKey(String gameKey) {
		this.gameKey = gameKey;
	}
	public String getGameStatus() {
		return gameStatus;
	}
	public void setGameStatus(String gameStatus) {
		this.gameStatus = gameStatus;
	}
	public String getStadium() {
		return stadium;
	}
	public void setStadium(String stadium) {
		this.stadium = stadium;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public String getLeagueFullName() {
		return leagueFullName;
	}

	public void setLeagueFullName(String leagueFullName) {
		this.leagueFullName = leagueFullName;
	}

	public HashMap<String, String> getContents() {
		return contents;
	}
	
	public void setContents(HashMap<String, String> contents) {
		this.contents = contents;
	}
	
	public TeamData getHomeTeamData() {
		return homeTeamData;
	}
	public void setHomeTeamData(TeamData homeTeamData) {
		this.homeTeamData = homeTeamData;
	}
	public TeamData getAwayTeamData() {
		return awayTeamData;
	}
	public void setAwayTeamData(TeamData awayTeamData) {
		this.awayTeamData = awayTeamData;
	}
	/**
	 * Builds a new list on each call and leaves broadcastList unchanged. Non-YouTube entries are
	 * always kept. A YouTube entry is kept only when gameStatus is ":" or "PK" and runningStatus
	 * is not CANCEL. For example, a YouTube entry with gameStatus "VS" is dropped.
	 */
	public List<BroadcastData> getBroadcastList() {
		List<BroadcastData> broadcasts = new ArrayList<BroadcastData>();
		
		int size = broadcastList.size();
		for (int i = 0; i < size; i++) {
			if(broadcastList.get(i).getType().equalsIgnoreCase(BroadcastData.BROADCAST_YOUTUBE)){
				if(getGameStatus().equalsIgnoreCase(GAME_STATUS_FINISH) || getGameStatus().equalsIgnoreCase(GAME_STATUS_PK)){
					// 취소된 경기가 아닐때만 유튜브 보여준다.
					if(!getRunningStatus().equalsIgnoreCase(RUNNING_STATUS_CANCEL)){
						broadcasts.add(broadcastList.get(i));
					}
				}
			} else {
				broadcasts.add(broadcastList.get(i));
			}
		}			
		return broadcasts;
	}
	public void setBroadcastList(ArrayList<BroadcastData> broadcastList) {
		this.broadcastList = broadcastList;
	}
	
	/**
	 * Only RUNNING_STATUS_END, in any case, counts as ended; LIVE, CANCEL and NONE all pick the
	 * "analysis" content.
	 */
	private boolean isGameEnd(){
		if(getRunningStatus().equalsIgnoreCase(RUNNING_STATUS_END)){
			return true;
		}
		return false;
	}
	
	/**
	 * Both markers must appear in the chosen content string. If that key is absent, get returns
	 * null, the call throws, the catch swallows it, and the result is false.
	 */
	public boolean has3min(){
		
		String flag = isGameEnd() ? "record" : "analysis";
		
		try {
			if(contents.get(flag).indexOf("yam_media=daum") > -1 
					&& contents.get(flag).indexOf("yam_type=3min") > -1 ){
				return true;
			} 
		} catch (Exception e) { }
		return false;
	}
	
	public boolean hasKleaguePreview(){
		
		String flag = isGameEnd() ? "record" : "analysis";
		
		try {
			if(contents.get(flag).indexOf("yam_media=kleague") > -1 
					&& contents.get(flag).indexOf("yam_type=preview") > -1 ){
				return true;
			} 
		} catch (Exception e) { }
		return false;
	}

	public boolean hasKleagueReview(){
		
		String flag = isGameEnd() ? "record" : "analysis";

		try {
			if(contents.get(flag).indexOf("yam_media=kleague") > -1 
					&& contents.get(flag).indexOf("yam_type=review") > -1 ){
				return true;
			} 
		} catch (Exception e) {	}
		return false;
	}

	/**
	 * Checks only the media marker, so it is true whenever hasKleaguePreview or hasKleagueReview
	 * is true.
	 */
	public boolean hasKleagueAnaysis(){
		
		String flag = isGameEnd() ? "record" : "analysis";

		try {
			if(contents.get(flag).indexOf("yam_media=kleague") > -1 ){
				return true;
			} 
		} catch (Exception e) { }
		return false;
	}

	public boolean hasYamPreview(){
		
		String flag = isGameEnd() ? "record" : "analysis";

		try {
			if(contents.get(flag).indexOf("yam_media=yam") > -1 
					&& contents.get(flag).indexOf("yam_type=preview") > -1 ){
				return true;
			} 
		} catch (Exception e) {
			
		}
		return false;
	}

	public boolean hasYamReview(){
		
		String flag = isGameEnd() ? "record" : "analysis";

		try {
			if(contents.get(flag).indexOf("yam_media=yam") > -1 
					&& contents.get(flag).indexOf("yam_type=review") > -1 ){
				return true;
			} 
		} catch (Exception e) {	}
		return false;
	}

	/**
	 * True for yam media whose content has neither the preview nor the review type marker.
	 */
	public boolean hasYamStrategy(){
		
		String flag = isGameEnd() ? "record" : "analysis";

		try {
			if(contents.get(flag).indexOf("yam_media=yam") > -1 
					&& contents.get(flag).indexOf("yam_type=preview") == -1 
					&& contents.get(flag).indexOf("yam_type=review") == -1 ){
				return true;
			} 
				
		} catch (Exception e) {
			
		}
		return false;
	}
	
	/**
	 * Like hasGoalDotCom and hasTheSports, this matches the media marker alone, whatever the type.
	 */
	public boolean hasFootballlist(){
		
		String flag = isGameEnd() ? "record" : "analysis";

		try {
			if(contents.get(flag).indexOf("yam_media=footballist") > -1 ){
				return true;
			} 
		} catch (Exception e) { }
		return false;
	}

	public boolean hasGoalDotCom(){
		
		String flag = isGameEnd() ? "record" : "analysis";

		try {
			if(contents.get(flag).indexOf("yam_media=goaldotcom") > -1 ){
				return true;
			} 
		} catch (Exception e) { }
		return false;
	}

	public boolean hasTheSports(){
		
		String flag = isGameEnd() ? "record" : "analysis";

		try {
			if(contents.get(flag).indexOf("yam_media=thesports") > -1 ){
				return true;
			} 
		} catch (Exception e) { }
		return false;
	}

	/**
	 * Matches the preview type for any media; hasReview does the same for the review type.
	 */
	public boolean hasPreview(){
		
		String flag = isGameEnd() ? "record" : "analysis";

		try {
			if(contents.get(flag).indexOf("yam_type=preview") > -1 ){
				return true;
			} 
		} catch (Exception e) { }
		return false;
	}

	public boolean hasReview(){
		
		String flag = isGameEnd() ? "record" : "analysis";

		try {
			if(contents.get(flag).indexOf("yam_type=review") > -1 ){
				return true;
			} 
		} catch (Exception e) { }
		return false;
	}
	
	public boolean isNike2014(){
		// The match is exact and case-sensitive. Calling equals on the literal makes a null
		// leagueFullName return false.
		if("WINNER STAYS".equals(getLeagueFullName())){
			return true;
		}
		return false;
	}
	
	public boolean isNike2013(){
		// Matches by prefix on leagueName.
		if( getLeagueName().startsWith("나이키")){
			return true;
		}
		return false;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
	
	
	@Override
	public String toString() {
		return "GameData{" +
				"key='" + key + '\'' +
				", isRerunning=" + isRerunning +
				", rerunningTime='" + rerunningTime + '\'' +
				", rerunningDate='" + rerunningDate + '\'' +
				", isInterestGame=" + isInterestGame +
				", runningDate='" + runningDate + '\'' +
				", runningTime='" + runningTime + '\'' +
				", runningStatus='" + runningStatus + '\'' +
				", leagueName='" + leagueName + '\'' +
				", gameKey='" + gameKey + '\'' +
				", gameStatus='" + gameStatus + '\'' +
				", stadium='" + stadium + '\'' +
				", subtitle='" + subtitle + '\'' +
				", leagueFullName='" + leagueFullName + '\'' +
				", contents=" + contents +
				", broadcastList=" + broadcastList +
				", homeTeamData=" + homeTeamData +
				", awayTeamData=" + awayTeamData +
				'}';
	}
}
