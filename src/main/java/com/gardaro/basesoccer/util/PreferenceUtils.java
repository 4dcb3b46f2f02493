package com.gardaro.basesoccer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 공유자원 sharedPreference에 접근하기 위한 정적 유틸리티 메소드들
 * 
 *
 */
public class PreferenceUtils {
	/** SharedReference에 String을 저장한다.
	 * @param c 현재 context
	 * @param key 키의 이름
	 * @param value 저장하고자 하는 문자열 값
	 */
	public static void putSharedPreference(Context c, String key, String value)
	{
		// A null name selects the default preferences file; every overload without a name
		// delegates the same way.
		putSharedPreference(c, null, key, value);
	}
	
	/** 기본값이 아닌 특정 이름의 SharedReference에 String을 저장한다.
	 * @param c 현재 context
	 * @param preferenceName Preference의 이름
	 * @param key 키의 이름
	 * @param value 저장하고자 하는 문자열 값
	 */
	public static void putSharedPreference(Context c, String preferenceName,String key, String value)
	{
		// A null, empty or whitespace-only preferenceName writes to the default preferences. Any
		// other name opens a MODE_PRIVATE file of that name.
		SharedPreferences.Editor edit = getSharedPreference(c, preferenceName).edit();
		edit.putString(key,value);
		// commit() writes to disk on the calling thread before returning, so the value can be read
		// right after; its boolean result is not passed back to the caller.
		edit.commit();
	}
	
	/** SharedReference에 정수값을 저장한다.
	 * @param c 현재 context
	 * @param key 키의 이름
	 * @param value 저장하고자 하는 정수값
	 */
	public static void putSharedPreference(Context c, String key, int value)
	{
		putSharedPreference(c, null, key, value);
	}
	
	/** 기본값이 아닌 특정 이름의 SharedReference에 정수값을 저장한다.
	 * @param c 현재 context
	 * @param preferenceName Preference의 이름
	 * @param key 키의 이름
	 * @param value 저장하고자 하는 정수값
	 */
	public static void putSharedPreference(Context c, String preferenceName,String key, int value)
	{
		SharedPreferences.Editor edit = getSharedPreference(c,preferenceName).edit();
		edit.putInt(key,value);
		edit.commit();
	}
	
	/** SharedReference에 boolean 값을 저장한다.
	 * @param c 현재 context
	 * @param key 키의 이름
	 * @param value 저장하고자 하는 boolean 값
	 */
	public static void putSharedPreference(Context c, String key, boolean value)
	{
		putSharedPreference(c, null, key, value);
	}
	
	/** 기본값이 아닌 특정 이름의 SharedPreference에 boolean 값을 저장한다.
	 * @param c 현재 context
	 * @param preferenceName
	 * @param key 키의 이름
	 * @param value 저장하고자 하는 boolean 값
	 */
	public static void putSharedPreference(Context c, String preferenceName, String key, boolean value)
	{
		SharedPreferences.Editor edit = getSharedPreference(c,preferenceName).edit();
		edit.putBoolean(key,value);
		edit.commit();
	}
	
	/** SharedReference에 긴정수값을 저장한다.
	 * @param c 현재 context
	 * @param key 키의 이름
	 * @param value 저장하고자 하는 긴정수값
	 */
	public static void putSharedPreference(Context c, String key, long value)
	{
		putSharedPreference(c, null, key, value);
	}
	
	/** 기본값이 아닌 특정 이름의 SharedPreference에 긴정수값을 저장한다.
	 * @param c 현재 context
	 * @param preferenceName
	 * @param key 키의 이름
	 * @param value 저장하고자 하는 긴정수값
	 */
	public static void putSharedPreference(Context c, String preferenceName, String key, long value)
	{
		SharedPreferences.Editor edit = getSharedPreference(c,preferenceName).edit();
		edit.putLong(key,value);
		edit.commit();
	}
	
	/** SharedReference의 데이터 가져오기
	 * @param c 현재 context
	 * @param key 키의 이름
	 * @param defaultValue 값이 없을 경우 기본 값
	 * @return String 문자열 값 
	 */
	public static String getSharedPreference(Context c, String key, String defaultValue)
	{
		return getSharedPreference(c,null, key, defaultValue);
	}
	
	/** 기본값이 아닌 특정 이름의 SharedPreference 데이터 가져오기
	 * @param c 현재 context
	 * @param pName PreferenceName
	 * @param key 키의 이름
	 * @param defaultValue 값이 없을 경우 기본 값
	 * @return String 문자열 값 
	 */
	public static String getSharedPreference(Context c, String pName, String key, String defaultValue)
	{
		// The default is returned only when the key is absent. A key stored with a different type
		// makes the typed getter throw ClassCastException.
		if (StringUtils.isEmpty(pName))
		{
			return getSharedPreference(c).getString(key, defaultValue);
		}
		return c.getSharedPreferences(pName,Context.MODE_PRIVATE).getString(key, defaultValue);
	}
	
	/** SharedReference의 데이터 가져오기
	 * @param c 현재 context
	 * @param key 키의 이름
	 * @param defaultValue 값이 없을 경우 기본 값
	 * @return int 정수값 
	 */
	public static int getIntegerSharedPreference(Context c, String key, int defaultValue)
	{
		return getIntegerSharedPreference(c, null, key, defaultValue);
	}
	
	/** 기본값이 아닌 특정 이름의 SharedPreference 데이터 가져오기
	 * @param c 현재 context
	 * @param pName PreferenceName
	 * @param key 키의 이름
	 * @param defaultValue 값이 없을 경우 기본 값
	 * @return int 정수값
	 */
	public static int getIntegerSharedPreference(Context c, String pName, String key, int defaultValue)
	{
		if (StringUtils.isEmpty(pName))
		{
			return getSharedPreference(c).getInt(key, defaultValue);
		}
		return c.getSharedPreferences(pName,Context.MODE_PRIVATE).getInt(key, defaultValue);
	}
	
	/** SharedReference의 데이터 가져오기
	 * @param c 현재 context
	 * @param key 키의 이름
	 * @param defaultValue 값이 없을 경우 기본 값
	 * @return boolean 불리언 값
	 */
	public static boolean getBooleanSharedPreference(Context c, String key, boolean defaultValue)
	{
		return getBooleanSharedPreference(c,null, key, defaultValue);
	}
	
	/** 기본값이 아닌 특정 이름의 SharedPreference 데이터 가져오기
	 * @param c 현재 context
	 * @param pName PreferenceName
	 * @param key 키의 이름
	 * @param defaultValue 값이 없을 경우 기본 값
	 * @return boolean 불리언 값
	 */
	public static boolean getBooleanSharedPreference(Context c, String pName, String key, boolean defaultValue)
	{
		if (StringUtils.isEmpty(pName))
		{
			return getSharedPreference(c).getBoolean(key, defaultValue);
		}
		return c.getSharedPreferences(pName,Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}
	
	/** SharedReference의 데이터 가져오기
	 * @param c 현재 context
	 * @param key 키의 이름
	 * @param defaultValue 값이 없을 경우 기본 값
	 * @return long 긴정수값
	 */
	public static long getLongSharedPreference(Context c, String key, long defaultValue)
	{
		return getLongSharedPreference(c,null, key, defaultValue);
	}
	
	/** 기본값이 아닌 특정 이름의 SharedPreference 데이터 가져오기
	 * @param c 현재 context
	 * @param pName PreferenceName
	 * @param key 키의 이름
	 * @param defaultValue 값이 없을 경우 기본 값
	 * @return long 긴정수값
	 */
	public static long getLongSharedPreference(Context c, String pName, String key, long defaultValue)
	{
		if (StringUtils.isEmpty(pName))
		{
			// A value stored as int is not widened, so reading it here throws ClassCastException;
			// it must have been written with the long overload.
			return getSharedPreference(c).getLong(key, defaultValue);
		}
		return c.getSharedPreferences(pName,Context.MODE_PRIVATE).getLong(key, defaultValue);
	}
	
	/** SharedReference 컨텍스트 가져오기
	 * @param c 현재 context
	 * @return SharedPreference
	 */
	private static SharedPreferences getSharedPreference(Context c)
	{
		return getSharedPreference(c,null);
	}
	
	/** 특정 이름의 SharedPreference 컨텍스트 가져오기
	 * @param c 현재 context
	 * @param pName PreferenceName
	 * @return SharedPreference
	 */
	private static SharedPreferences getSharedPreference(Context c , String pName)
	{
		// This is the same blank-name rule the getters and hasKey use, so a value written under a
		// null or blank name is read back under any null or blank name.
		if (StringUtils.isEmpty(pName))
		{
			return PreferenceManager.getDefaultSharedPreferences(c);
		}
		return c.getSharedPreferences(pName,Context.MODE_PRIVATE);
	}
	
	/** 기본 값에 특정 키의 데이터가 들어가 있는지에 대한 확인 
	 * @param c
	 * @param pName PreferenceName
	 * @param key
	 * @return 데이터가 있으면 true
	 */
	public static boolean hasKey(Context c, String pName, String key)
	{
		// True for a value of any type, so it does not show whether a given typed getter will
		// succeed. A blank pName checks the default preferences.
		if (StringUtils.isEmpty(pName))
		{
			return PreferenceManager.getDefaultSharedPreferences(c).contains(key);
		}
		return c.getSharedPreferences(pName,Context.MODE_PRIVATE).contains(key);
	}
	
	/** 특정 키의 데이터가 들어가 있는지에 대한 확인
	 * @param c
	 * @param key
	 * @return 데이터가 있으면 true
	 */
	public static boolean hasKey(Context c, String key)
	{
		return hasKey(c,null,key);
	}
}
