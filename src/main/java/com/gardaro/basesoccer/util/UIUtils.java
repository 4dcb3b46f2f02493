package com.gardaro.basesoccer.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class UIUtils
{
	/**
	 * dip값을 Pixel 값으로 변경해주는 함수
	 * @param context
	 * @param dip int형 dip
	 * @return int형 Pixel 값
	 */
	public static int convertDipToPx(Context context, int dip)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// This rounds to the nearest pixel. E.g. 15 dip at scale 1.5 gives 22.5, which becomes 23;
		// an exact 20 at scale 2 stays 40.
		int pixel = (int)((dip * scale) + 0.5f);
		return pixel;
	}

	public static int convertDipToPx(Context context, float dip)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		int pixel = (int)((dip * scale) + 0.5f);
		return pixel;
	}

	/**
	 * 화면의 기기의 크기를 받아 반환하는 함수
	 * @param context Context
	 * @return 기기의 크기정보를 담고있는 Point 자료형
	 */
	public static Point ScreenSizeToPx(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		Point p = new Point(widthPixels,heightPixels);

		return p;
	}
	
	/**
	 * The point holds the display's width and height in dip, truncated to int.
	 */
	public static Point ScreenSizeToDip(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int xDip = (int)(dm.widthPixels / dm.density);
		int yDip = (int)(dm.heightPixels / dm.density);
		Point dipSize = new Point(xDip, yDip);
		
		return dipSize;
	}

	/**
	 * 화면의 방향을 반환한다
	 * @param context Context
	 * @return Display Rotation
	 */
	public static int getOrientation(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Returns a Surface.ROTATION_* constant, not a Configuration orientation.
		return wm.getDefaultDisplay().getRotation();
	}


	/**
	 * Return font Size
	 * @param c
	 * @param measure_type : TypedValue.COMPLEX_UNIT_SP or TypedValue.COMPLEX_UNIT_DIP
	 * @param size
	 * @return font size
	 */
	public static float getSystemFontSize(Context c, int measure_type, int size)
	{
		Resources r = null;
		// A null context falls back to the display metrics of the system resources.
		if (c == null) r = Resources.getSystem();
		else r = c.getResources();
		float textSize = TypedValue.applyDimension(measure_type, size, r.getDisplayMetrics());
		return textSize;
	}

	/**
	 * smoothly gone
	 * @param view view to be gone;
	 * @param duration 
	 */
	public static void smoothlyGone(final View view, long duration, long delay)
	{
		// The view is set GONE only in onAnimationEnd, so until then it keeps its layout space.
		Animation alpha = new AlphaAnimation(1,0);
		alpha.setDuration(duration);
		alpha.setStartOffset(delay);
		alpha.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(alpha);
	}
}
