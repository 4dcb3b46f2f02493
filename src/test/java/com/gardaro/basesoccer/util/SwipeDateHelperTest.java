/*
 * Tests SwipeDateHelper by feeding it touch sequences. The callback writes prev, next or back into
 * moves, so each test compares the order of the calls. helper builds an activity with both arrow
 * views and chooses whether a swipe from the left edge means back.
 */
package com.gardaro.basesoccer.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.gardaro.basesoccer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeDateHelperTest {
	/**
	 * One builder per test instance; JUnit creates a new instance for each test, so the two tests
	 * never share the record.
	 */
	private final StringBuilder moves = new StringBuilder();

	private SwipeDateHelper helper(boolean isBack) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		View left = inflater.inflate(R.layout.swipe_arrow_date_view_left, null);
		View right = inflater.inflate(R.layout.swipe_arrow_date_view_right, null);
		return new SwipeDateHelper(activity, left, right, 5, true, isBack, new SwipeDateHelper.Callback() {
			public void onSwipeToPreviousDate() {
				moves.append("prev ");
			}

			public void onSwipeToNextDate() {
				moves.append("next ");
			}

			public void backPressed() {
				moves.append("back ");
			}

			public String getCurrentDateString() {
				return "20261218";
			}

			public void cancelClick(MotionEvent event) {
			}
		});
	}

	/** A quick horizontal swipe from startX over the given distance. */
	private static void swipe(SwipeDateHelper helper, float startX, float distance) {
		// Down, then four moves of a quarter of the distance each 10 ms apart, then up at the full
		// distance, all at y 500.
		helper.onDispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, startX, 500, 0));
		for (int step = 1; step <= 4; step++)
			helper.onDispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, startX + distance * step / 4, 500, 0));
		helper.onDispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, startX + distance, 500, 0));
	}

	@Test
	public void aSwipePastTheThresholdChangesTheDateOneWayOrTheOther() {
		SwipeDateHelper helper = helper(false);
		// 250 px to the left triggers nothing and 350 px to the left triggers next, so the
		// threshold lies between 250 and 350 px. 350 px to the right triggers prev.
		swipe(helper, 600, -250);
		swipe(helper, 600, -350);
		swipe(helper, 200, 350);
		assertEquals("next prev ", moves.toString());
	}

	@Test
	public void aRightSwipeFromTheLeftEdgeGoesBackWhereBackIsOn() {
		// The same rightward swipe from x 50 is back when back is on and prev when it is off.
		swipe(helper(true), 50, 350);
		swipe(helper(false), 50, 350);
		assertEquals("back prev ", moves.toString());
	}
}
