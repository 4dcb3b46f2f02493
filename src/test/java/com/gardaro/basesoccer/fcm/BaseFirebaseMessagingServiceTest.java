/*
 * Runs the Firebase messaging service directly. A data message becomes a notification whose tap
 * starts SchemeActivity, which starts the splash screen. A new token is stored only after the
 * push-settings call succeeds. Notifications are read back from the shadow NotificationManager,
 * which keeps every one posted during the test.
 */
package com.gardaro.basesoccer.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gardaro.KLeague.KLeagueApplication;
import com.gardaro.KLeague.SplashActivity;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SchemeActivity;
import com.gardaro.host.Api;
import com.gardaro.host.Await;
import com.gardaro.host.Screens;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseFirebaseMessagingServiceTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private List<Notification> push(String subMessage) {
		// A fresh service for each push, while the manager accumulates notifications, so the
		// second push adds to the first.
		BaseFirebaseMessagingService service = Robolectric.setupService(BaseFirebaseMessagingService.class);
		service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("message", "울산 HD vs 전북 현대")
				.addData("subMessage", subMessage).addData("payload", "{\"type\":\"game\",\"date\":\"20261218\",\"gameKey\":\"G101\"}").build());
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void aDataMessageBecomesANotificationThatStartsTheApp() throws Exception {
		List<Notification> shown = push("");
		assertEquals(1, shown.size());
		Notification notification = shown.get(0);
		assertEquals("SOCCER", notification.getChannelId());
		assertEquals("울산 HD vs 전북 현대", notification.extras.getString(Notification.EXTRA_TITLE));
		// An empty subMessage is shown as a single space of body text.
		assertEquals(" ", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_stat_whistle_v2, notification.getSmallIcon().getResId());

		// getSavedIntent exposes the intent inside the PendingIntent a tap would fire.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SchemeActivity.class.getName(), tap.getComponent().getClassName());
		SchemeActivity scheme = Screens.start(SchemeActivity.class, tap).get();
		// SchemeActivity passes the tap on to the splash screen.
		Screens.started(scheme, SplashActivity.class);

		List<Notification> both = push("후반 30분");
		// The second notification does not replace the first, so each message gets its own id or
		// tag.
		assertEquals(2, both.size());
		// Tapping one notification leaves the other's tap working.
		for (Notification each : both)
			each.contentIntent.send();
	}

	@Test
	public void aNewTokenIsKeptOnlyOnceTheApiAcceptsIt() throws Exception {
		Api.start();
		BaseFirebaseMessagingService service = Robolectric.setupService(BaseFirebaseMessagingService.class);
		// While the API is offline the token is not registered, so nothing is stored.
		Api.offline(() -> {
			service.onNewToken("token-1");
		});
		assertNull(BaseFirebaseMessagingService.getRegistrationId(app));
		service.onNewToken("token-2");
		// Storing follows the asynchronous settings call, so the test waits for it.
		Await.until(() -> "token-2".equals(BaseFirebaseMessagingService.getRegistrationId(app)));
		// The stored appVersion, 299, is saved alongside the token.
		assertEquals(299, app.getSharedPreferences("FCM", Context.MODE_PRIVATE).getInt("appVersion", 0));
		JSONObject status = Api.call(c -> ((KLeagueApplication) KLeagueApplication.getInstance()).getNetwork().getPushSetting(c));
		assertEquals("token-2", status.getString("device_token"));
		// The server-side settings now hold the new token and a non-empty game alarm value.
		assertNotEquals("", status.getString("game_alarm"));
	}
}
