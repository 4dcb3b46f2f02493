package com.gardaro.basesoccer.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports a horizontal drag while it goes on and its distance when the gesture ends. The distance
 * is the end x less the start x, so it is negative for a leftward swipe.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	public interface SwipeCallback {
		void onSwipeLeft(float distance);

		void onSwipeRight(float distance);

		void onSwipeEnd(float distance);
	}

	private final SwipeCallback callback;

	public SwipeGestureListener(SwipeCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e1 == null)
			return false;
		float dx = e2.getX() - e1.getX();
		if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY()))
			return false;
		if (dx < 0)
			callback.onSwipeLeft(dx);
		else
			callback.onSwipeRight(dx);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null)
			return false;
		callback.onSwipeEnd(e2.getX() - e1.getX());
		return true;
	}
}
