/*
 * Robolectric tests for launch. The splash must wait at least 1.5 s after its recorded start
 * before it starts MainActivity. The application must keep a stable device id of 32 hex digits
 * across onCreate and must register the "SOCCER" notification channel.
 */
package com.gardaro.KLeague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gardaro.basesoccer.MainActivity;
import com.gardaro.basesoccer.util.StringUtils;
import com.gardaro.host.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void theSplashShowsForAtLeastOneAndAHalfSecondsThenStartsMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		long start = splash.startTime;
		// Nothing may be started right after setup; the one-slot array lets the polling lambda
		// hand the found intent out.
		assertNull(shadowOf(splash).getNextStartedActivity());
		Intent[] next = new Intent[1];
		Await.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertTrue(System.currentTimeMillis() - start >= 1500);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void theApplicationKeepsOneDeviceIdAndMakesTheNotificationChannel() {
		Context app = RuntimeEnvironment.getApplication();
		String id = StringUtils.getDeviceId(app);
		assertTrue(id.matches("[0-9a-f]{32}"));
		((KLeagueApplication) app).onCreate();
		// After a second onCreate the id must be unchanged, which shows it is read back rather
		// than made again.
		assertEquals(id, StringUtils.getDeviceId(app));
		assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("SOCCER"));
	}
}
