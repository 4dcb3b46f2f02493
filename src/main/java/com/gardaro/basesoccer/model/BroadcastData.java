/*
 * Holds one broadcast entry of a game, read from a JSON object by a lenient constructor that fills
 * whatever fields it can. The two display methods join the stored date and time strings and
 * reformat them. The static getAvailableDisplayCount measures station labels in pixels to find how
 * many entries fit across one screen row. GameData builds a list of these for each game and
 * filters it by type.
 */
package com.gardaro.basesoccer.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardaro.basesoccer.util.DateUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastData implements Serializable{
	private static final long serialVersionUID = -134381036885604482L;

	/**
	 * These type values are matched case-insensitively against getType() in
	 * GameData.getBroadcastList.
	 */
	public static String BROADCAST_TV			 	= "TV";
	public static String BROADCAST_PORTAL			= "PORTAL";
	public static String BROADCAST_YOUTUBE			= "YOUTUBE";
	
	/**
	 * Minus 180 minutes in milliseconds: -180 × 60 × 1000 = -10,800,000.
	 */
	public static int RECAST_LINK_REMOVE_INTERVAL	= -180*60*1000;
	

	/**
	 * The String fields start as "" and the Boolean flags as false, so a field the constructor
	 * skips reads as empty or off rather than null.
	 */
	private String station = "";
	private String link = "";
	private Boolean isHd = false;
	private String castingTime = "";
	private String castingDate = "";
	private String highlight = "";
	private String type = "";
	private String etc_info = "";
	private String extra_text = "";
	private Boolean isRerunning = false;
	
	/**
	 * Each field is read in its own try, so a missing key or a JSON null only skips that field and
	 * the others are still filled. Skipped fields keep their defaults of "" or false.
	 */
	public BroadcastData(JSONObject object) {
		try {
			// Only the string "Y", in any case, sets the flag. A non-string value throws
			// ClassCastException, which is caught, and the flag stays false.
			if(object.has("is_rerunning") && ((String)object.get("is_rerunning")).equalsIgnoreCase("Y")){
				setRerunning(true);				
			}
		} catch (JSONException | ClassCastException e) {
			e.printStackTrace();
		}
		
		try {
			// Station and link share one try, so a missing "station" key also leaves link at "".
			setStation((String)object.get("station"));
			setLink((String)object.get("link"));			
		} catch (JSONException | ClassCastException e) {
			e.printStackTrace();
		}
		
		try {
			if(object.has("hd") && ((String)object.get("hd")).equalsIgnoreCase("Y")){
				setHd(true);
			}
		} catch (JSONException | ClassCastException e) {
			e.printStackTrace();
		}
		
		try {
			if(object.has("casting_time")){
				Object time = object.get("casting_time");
				// A JSON null comes back as JSONObject.NULL, not a String, so it is skipped here
				// and the field keeps its "" default.
				if(time != JSONObject.NULL){
					setCastingTime((String) time);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(object.has("casting_date")){
				Object date = object.get("casting_date");
				if(date != JSONObject.NULL){
					setCastingDate((String) date);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(object.has("highlight")){
				Object highlight = object.get("highlight");
				if(highlight != JSONObject.NULL){
					setHighlight((String) highlight);				
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			if(object.has("etc_info")){
				Object etcInfo = object.get("etc_info");
				if(etcInfo != JSONObject.NULL){
					setEtc_info((String) etcInfo);				
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if(object.has("extra_text")){
				Object extraText = object.get("extra_text");
				if(extraText != JSONObject.NULL){
					setExtra_text((String) extraText);				
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// If "type" is missing, type stays "", which never matches BROADCAST_YOUTUBE, so
			// GameData.getBroadcastList keeps the entry.
			setType((String)object.get("type"));
		} catch (JSONException | ClassCastException e) {
			e.printStackTrace();
		}
	}
	
	public Boolean isRerunning() {
		return isRerunning;
	}
	
	public void setRerunning(Boolean isRerunning) {
		this.isRerunning = isRerunning;
	}
	
	public Boolean isHd() {
		return isHd;
	}
	
	public void setHd(Boolean isHd) {
		this.isHd = isHd;
	}
	
	public String getStation() {
		return station;
	}
	public void setStation(String station) {
		this.station = station;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getCastingTime() {
		return castingTime;
	}
	public void setCastingTime(String castingTime) {
		this.castingTime = castingTime;
	}
	public String getCastingDate() {
		return castingDate;
	}
	
	/**
	 * Joins date and time into the "yyyy-MM-dd HH:mm:ss" form and returns the day of the month
	 * without a leading zero. For example, "2014-03-09" and "19:30:00" give "9".
	 */
	public String getDisplayCastingDate() {
		Calendar cal = DateUtil.CalendarFromString(getCastingDate() + " " + getCastingTime(), "yyyy-MM-dd HH:mm:ss");	
		SimpleDateFormat sdf = new SimpleDateFormat("d");
		return sdf.format(cal.getTime());
	}
	
	/**
	 * Parses the same way as getDisplayCastingDate and returns hour and minute in 24-hour form.
	 * For example, "19:30:00" gives "19:30".
	 */
	public String getDisplayCastingTime() {
		Calendar cal = DateUtil.CalendarFromString(getCastingDate() + " " + getCastingTime(), "yyyy-MM-dd HH:mm:ss");	
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(cal.getTime());
	}	
	
	public void setCastingDate(String castingDate) {
		this.castingDate = castingDate;
	}
	public String getHighlight() {
		return highlight;
	}
	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public void setEtc_info(String etc_info) {
		this.etc_info = etc_info;
	}
	
	public String getEtc_info() {
		return etc_info;
	}
	
	public String getExtra_text() {
		return extra_text;
	}
	
	public void setExtra_text(String extra_text) {
		this.extra_text = extra_text;
	}
	
	/**
	 * Counts how many leading entries fit in one row, using size as the text size in dp. The row
	 * width is the screen width minus a 62dp area and a 16dp margin.
	 */
	public static int getAvailableDisplayCount(Activity context, List<BroadcastData> list, int size, int space){
		Paint p = new Paint();
		p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics()));
		// The typeface is taken from a new default TextView, so the measured widths match the
		// default text font.
		p.setTypeface(new TextView(context).getTypeface());
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		// getSize fills point with the display size in pixels, and only the width is used.
		display.getSize(point);
		int screenWidth = point.x;

		int captainWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62, context.getResources().getDisplayMetrics());
		int marginWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		int paddingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		
		// This width is in raw pixels and is not scaled from dp like the other widths.
		int liveTextWidth = 50; 
		
		int totalWidth = 0;
		int count = 0;
		
		for (BroadcastData data : list) {
			Rect bounds = new Rect();
			// Each station name is padded with one space before and three after before it is
			// measured.
			String text = " " + data.getStation() + "   ";
			p.getTextBounds(text, 0, text.length(), bounds);
			// Each entry adds its label width plus the padding and the live-text width. The first
			// entry that reaches the limit stops the loop and is not counted. Example: at density
			// 3 on a 1080px screen, the limit is 1080 − 186 − 48 = 846. Entries of 200 + 36 + 50 =
			// 286 make totals of 286, 572 and 858, so the third stops the loop and the count is 2.
			totalWidth += bounds.width() + paddingWidth + liveTextWidth;
			if(totalWidth >= (screenWidth - captainWidth  - marginWidth )){
				break;
			}
			count++;
		}
		
		return count;
	}



}
