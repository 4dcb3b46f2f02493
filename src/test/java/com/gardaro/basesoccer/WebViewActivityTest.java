/*
 * Exercises WebViewActivity as LinkUtil.openWeb opens it. open() lets a plain Activity fire the
 * intent, then builds the browser from that exact intent. The tests drive the WebViewClient and
 * WebChromeClient the browser installed, read back through Robolectric's WebView shadow. They
 * check button states, the share panel, link filtering and new windows by looking at the
 * activities the browser starts.
 */
package com.gardaro.basesoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardaro.basesoccer.util.LinkUtil;
import com.gardaro.host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	private static final String PAGE = "https://news.example/gossip";

	/** Opens the browser as LinkUtil.openWeb does from any screen. */
	private static WebViewActivity open() {
		// A bare set-up activity is enough to start from, since openWeb only needs a context.
		android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		LinkUtil.openWeb(from, PAGE);
		// Using the intent openWeb actually started keeps the test tied to whatever extras it puts
		// on it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	private static WebView web(WebViewActivity browser) {
		return browser.findViewById(R.id.webview);
	}

	@Test
	public void loadsItsUrlAndFollowsTheHistory() {
		WebViewActivity browser = open();
		WebView web = web(browser);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertFalse(browser.findViewById(R.id.button_prev).isEnabled());

		// The shadow returns the client the activity set, so calling its callbacks directly plays
		// the part of real page events.
		WebViewClient client = shadowOf(web).getWebViewClient();
		// While a page is starting the stop button shows and reload hides; onPageFinished turns
		// this around.
		client.onPageStarted(web, PAGE, null);
		assertTrue(Screens.shown(browser, R.id.button_stop));
		assertFalse(Screens.shown(browser, R.id.button_reload));
		// Two history entries let the WebView go back, which enables the previous button once the
		// page finishes.
		shadowOf(web).pushEntryToHistory(PAGE);
		shadowOf(web).pushEntryToHistory("https://news.example/2");
		client.onPageFinished(web, "https://news.example/2");
		assertTrue(Screens.shown(browser, R.id.button_reload));
		assertTrue(browser.findViewById(R.id.button_prev).isEnabled());

		// With history behind it, back goes back in the WebView instead of finishing the activity.
		browser.onBackPressed();
		assertFalse(browser.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// onRefresh reloads the current page exactly once.
		browser.onRefresh();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		browser.findViewById(R.id.button_close).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void eachShareHidesThePanelAgain() {
		WebViewActivity browser = open();
		WebView web = web(browser);
		// Finishing a page first gives the browser a current URL to share.
		shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);

		int[] shares = {R.id.btn_share_fb, R.id.btn_share_apps, R.id.btn_share_kakao, R.id.btn_share_copyurl, R.id.btn_share_browser};
		for (int share : shares) {
			// The send button opens the share panel, whose back button then shows; each share
			// choice must close the panel again.
			browser.findViewById(R.id.button_send).performClick();
			assertTrue(Screens.shown(browser, R.id.btn_back));
			browser.findViewById(share).performClick();
			assertFalse(Screens.shown(browser, R.id.btn_back));
		}
		// The started activities come back newest first.
		Intent view = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(PAGE, view.getDataString());
		ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("URL을 복사했습니다.", ShadowToast.getTextOfLatestToast());
		Intent kakao = shadowOf(browser).getNextStartedActivity();
		assertEquals("com.kakao.talk", kakao.getPackage());
		// The messenger intent carries the URL percent-encoded at the end of its text.
		assertTrue(kakao.getStringExtra(Intent.EXTRA_TEXT).endsWith("https%3A%2F%2Fnews.example%2Fgossip"));
		Intent chooser = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent whose text ends with the raw URL.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(PAGE));
		assertEquals("com.facebook.FacebookActivity", shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void linksThatWouldStartThisAppAreRefusedAndNewWindowsGoToTheBrowser() {
		WebViewActivity browser = open();
		WebView web = web(browser);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link that would start this app is consumed, returning true, and a toast is shown
		// instead of loading it.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://link.example/base_app"));
		assertEquals("이미 앱을 실행중입니다.", ShadowToast.getTextOfLatestToast());
		// Ordinary https links return false, so the WebView loads them itself.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://news.example/3"));
		// A non-web scheme is consumed and handed off as a started activity carrying the same URI.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
		assertEquals("market://details?id=x", shadowOf(browser).getNextStartedActivity().getDataString());

		// onCreateWindow expects a WebViewTransport in the message's obj field; the browser puts
		// its new WebView into it.
		Message message = Message.obtain(new android.os.Handler(), 0);
		WebView.WebViewTransport transport = web.new WebViewTransport();
		message.obj = transport;
		shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message);
		WebView window = transport.getWebView();
		// The first page start in the new window becomes a view intent for that URL, so the popup
		// opens outside this screen.
		shadowOf(window).getWebViewClient().onPageStarted(window, "https://popup.example/", null);
		Intent popup = shadowOf(browser).getNextStartedActivity();
		assertEquals("https://popup.example/", popup.getDataString());
	}
}
