/*
 * Checks the media web screen that LinkUtil.openMedia launches: it loads the URL from its intent,
 * and its buttons load links kept in the "global" preferences. Screens.started fetches the intent
 * the caller fired, and Screens.start builds the media screen from that intent. MainActivity
 * writes the links on startup, so the first test waits for them before reading. The other tests
 * launch from a bare Activity and set the preference they need themselves.
 */
package com.gardaro.basesoccer.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardaro.basesoccer.MainActivity;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.util.LinkUtil;
import com.gardaro.host.Await;
import com.gardaro.host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
	@Test
	public void opensItsUrlAndTheHomeAndInfoButtonsFollowInfo() {
		MainActivity main = Screens.main();
		SharedPreferences global = main.getSharedPreferences("global", Context.MODE_PRIVATE);
		// The link preferences arrive with an answer from the API, so reading them before it lands
		// would give an empty default.
		Await.until(() -> global.contains("home_media_ext_link"));
		String home = global.getString("home_media_ext_link", "");

		LinkUtil.openMedia(main, "https://media.example/video/1");
		MediaActivity media = Screens.start(MediaActivity.class, Screens.started(main, MediaActivity.class)).get();
		WebView web = media.findViewById(R.id.webview);
		assertEquals("https://media.example/video/1", shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// Robolectric loads no real pages, so the WebViewClient callbacks are called by hand. The
		// footer shows on a page other than home and hides once the home link starts loading.
		client.onPageStarted(web, "https://media.example/video/1", null);
		assertTrue(Screens.shown(media, R.id.footer_layout));
		// The title button loads the home link read from the preferences.
		media.findViewById(R.id.title_btn).performClick();
		assertEquals(home, shadowOf(web).getLastLoadedUrl());
		client.onPageStarted(web, home, null);
		assertFalse(Screens.shown(media, R.id.footer_layout));
		client.onPageFinished(web, home);

		assertTrue(Screens.shown(media, R.id.info_btn));
		media.findViewById(R.id.info_btn).performClick();
		// The info button loads the info link from the same preferences.
		assertEquals(global.getString("media_info_ext_link", ""), shadowOf(web).getLastLoadedUrl());

		// Send opens the share choices, and the browser choice starts an activity whose data is
		// the current URL; the back button is hidden afterwards.
		media.findViewById(R.id.button_send).performClick();
		media.findViewById(R.id.btn_share_browser).performClick();
		assertFalse(Screens.shown(media, R.id.btn_back));
		assertEquals(web.getUrl(), shadowOf(media).getNextStartedActivity().getDataString());
		media.findViewById(R.id.close_btn).performClick();
		assertTrue(media.isFinishing());
	}

	@Test
	public void theInfoButtonHidesWhileInactive() {
		// commit writes synchronously, so the screen already sees the inactive flag when it is
		// created.
		RuntimeEnvironment.getApplication().getSharedPreferences("global", 0).edit().putBoolean("media_info_ext_active_yn", false).commit();
		// A bare Activity launches the screen here, so MainActivity does not run and does not
		// rewrite the preference.
		android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		LinkUtil.openMedia(from, "https://media.example/home");
		MediaActivity media = Screens.start(MediaActivity.class, Screens.started(from, MediaActivity.class)).get();
		assertFalse(Screens.shown(media, R.id.info_btn));
	}

	@Test
	public void aRecreatedScreenOpensItsUrlAgain() {
		android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		LinkUtil.openMedia(from, "https://media.example/video/2");
		// A recreated screen takes its URL from the saved state, not from the intent.
		MediaActivity media = Screens.start(MediaActivity.class, Screens.started(from, MediaActivity.class)).recreate().get();
		assertEquals("https://media.example/video/2", shadowOf((WebView) media.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
