/*
 * Checks, under a 360×640 dp xhdpi screen, that UIUtils.ScreenSizeToDip reports the size in dp
 * rather than pixels, and that smoothlyGone(view, 100, 1000) leaves the view visible 500 ms in but
 * gone 1500 ms in on the main looper's clock.
 */
package com.gardaro.basesoccer.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UIUtilsTest {
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theScreenSizeIsInDipAndAFadeWaitsForItsDelay() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// At xhdpi the pixel size would be 720×1280, so getting 360×640 back shows the result is
		// divided by the density.
		assertEquals(new Point(360, 640), UIUtils.ScreenSizeToDip(activity));

		View view = new View(activity);
		activity.setContentView(view);
		UIUtils.smoothlyGone(view, 100, 1000);
		// Robolectric's paused main looper only runs posted work as its clock is advanced, so this
		// checks the state half-way through.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, view.getVisibility());
		// The clock is now at 1500 ms, past both 100 and 1000 added together, so whatever the fade
		// posted has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.GONE, view.getVisibility());
	}
}
