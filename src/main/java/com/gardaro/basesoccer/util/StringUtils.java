/*
 * Tests strings for blankness and stores or reads a device id under "uuid" in the private "global"
 * preferences file, with both serialized on one lock.
 */
package com.gardaro.basesoccer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StringUtils
{
	private static Object holder = new Object();

	/**
	 * Null, "" and whitespace-only input such as "  " all count as empty.
	 */
	public static boolean isEmpty(String str)
	{
		// 1. null check
		if(str == null)
		{
			return true;
		}
		
		// 2. white space check
		return str.trim().equals("");
	}

	public static String setDeviceId(Context context, String id)
	{
		synchronized (holder)
		{
			SharedPreferences prefs = context.getSharedPreferences("global",Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("uuid", id);
			// apply writes in the background. The id passed in is returned unchanged.
			edit.apply();
			return id;
		}
	}

	public static String getDeviceId(Context context)
	{
		synchronized (holder)
		{
			SharedPreferences prefs = context.getSharedPreferences("global",Context.MODE_PRIVATE);
			// Null when no id was ever stored.
			if (prefs.contains("uuid")) return prefs.getString("uuid", null);
			
			return null;
		}
	}
}
