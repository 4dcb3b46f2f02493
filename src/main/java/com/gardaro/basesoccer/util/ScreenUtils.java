package com.gardaro.basesoccer.util;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils
{
	/**
	 * get the pixel value of dp
	 * @param c Context
	 * @param Dp dp value
	 * @return pixel value, or -1 if the context is null
	 */
	public static float dpToPx(Context c, float Dp)
	{
		// A null context yields -1. The rounding variants below turn that into 0, because
		// (int)(-0.5f) truncates toward zero.
		if (c == null) return -1;
		Resources r = c.getResources();
		float px = Dp * (r.getDisplayMetrics().density);
        return px;
	}
	
	public static float pxToDp(Context c, float px) {
		if (c == null) return -1;
		Resources r = c.getResources();
		float Dp = px / (r.getDisplayMetrics().density);
        return Dp;
	}
	
	public static float dpToPxInt(Context c, float dp)
	{
		// E.g. 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
		return (int)(dpToPx(c,dp) + 0.5f);
	}
	
	public static float pxToDpCeilInt(Context c, float px) {
		return (int)(pxToDp(c , px) + 0.5f);
	}
}
