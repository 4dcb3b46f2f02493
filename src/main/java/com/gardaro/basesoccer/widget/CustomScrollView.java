/*
 * ScrollView that ignores touch while its flag is off. Both the intercept and touch handlers then
 * return false without calling the parent, so a drag can neither start nor continue a scroll.
 * Scrolling is on by default.
 */
package com.gardaro.basesoccer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling by touch can be switched off, e.g. while its page loads.
 */
public class CustomScrollView extends ScrollView {
	private boolean scrollable = true;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void disableScroll() {
		scrollable = false;
	}

	public void enableScroll() {
		scrollable = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}
}
