/*
 * Shows a page whose URL comes from the launching intent in a WebView, with back, forward, reload,
 * stop, close and share controls plus pull-to-refresh. onCreate sets the status bar and portrait
 * orientation and starts a background loop that asks the UI thread once a second to refresh the
 * back and forward buttons from the WebView history. It then runs initialize, setupWebView and
 * load in that order, since each relies on the fields or settings made by the one before. The web
 * clients toggle the progress bar and the reload and stop buttons while pages load, and they send
 * pages opened as new windows to the external browser. onPause records the time so onResume can
 * close the screen after a long absence, and onDestroy sets the flag that ends the loop and tears
 * the WebView down.
 */
package com.gardaro.basesoccer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.ryan0822.WebViewHepler.HWebChromeClient;
import com.github.ryan0822.WebViewHepler.HWebViewClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kakao.sdk.share.ShareClient;
import com.gardaro.basesoccer.util.GAUtil;
import com.gardaro.basesoccer.util.LinkUtil;
import com.gardaro.basesoccer.util.StringUtils;

import java.net.URLEncoder;

import kotlin.Unit;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends TrackedFragmentActivity implements OnClickListener, OnRefreshListener {
	public static final String INTENT_PARAM_URL = "URL";
	/**
	 * Optional. Only when it is present does it turn JavaScript on or off; otherwise the WebView
	 * setting is left unchanged.
	 */
	public static final String INTENT_PARAM_ENABLE_JAVASCFRIPT = "JAVASCRIPT";
	/**
	 * Only an explicit false has an effect: it disables the send button that opens the share
	 * options.
	 */
	public static final String INTENT_PARAM_ENABLE_OUTER = "OUTER";
	protected WebView webView;
	protected ImageButton closeBtn, nextBtn, prevBtn, reloadBtn, stopBtn, sendBtn;
	protected SwipeRefreshLayout swipeRefreshLayout;
	private ProgressBar progressbar;
	/**
	 * Read by the polling loop on each pass; onDestroy sets it so the loop stops.
	 */
	private boolean isDestorying = false;
	private Thread thread;
	/**
	 * Time of the last onPause in milliseconds; 0 means the activity has not been paused yet.
	 */
	private long prev_time = 0;
	/**
	 * The view whose visibility showShare and hideShare toggle; clicking it hides it again.
	 */
	private View back;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = this.getWindow();
		// The status bar colour set below only takes effect when the window is not translucent and
		// draws the system bar backgrounds.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.media_center_color));

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Refreshes the navigation buttons once a second until the activity is destroyed
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!isDestorying) {

					// checkStatusBar touches views, so it is posted to the UI thread rather than
					// called from this thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							checkStatusBar();
						}
					});

					try {
						// An interrupt is only logged, and the loop carries on until the flag is
						// set.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});

		thread.start();

		// initialize must come first because it finds the views, including webView, that
		// setupWebView configures and load uses.
		this.initialize();
		this.setupWebView();
		this.load();
	}

	@Override
	protected void onDestroy() {
		isDestorying = true;
		thread = null;
		if (webView != null) {
			webView.stopLoading();
			webView.clearCache(true);
			webView.destroyDrawingCache();
			// The WebView is detached from its parent before destroy. webView is then set to null,
			// which checkStatusBar, share and goBrowser test before touching it.
			if (webView.getParent() != null) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	private class MyWebViewClient extends HWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Links that would launch this app again are blocked
			if ("http://link.example/base_app".equals(url) || url.startsWith("http://app.example/linker2.php")) {
				// Returning true below cancels the navigation and keeps the current page; every
				// other URL is passed to HWebViewClient's handling.
				Toast.makeText(getApplicationContext(), "이미 앱을 실행중입니다.", Toast.LENGTH_SHORT).show();
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// While a page loads, the stop button replaces the reload button. onPageFinished swaps
			// them back and ends the pull-to-refresh spinner.
			progressbar.setVisibility(View.VISIBLE);
			findViewById(R.id.button_reload).setVisibility(View.GONE);
			findViewById(R.id.button_stop).setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressbar.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(false);

			findViewById(R.id.button_reload).setVisibility(View.VISIBLE);
			findViewById(R.id.button_stop).setVisibility(View.GONE);
			// Updates the back and forward buttons right away instead of waiting up to a second
			// for the polling loop.
			checkStatusBar();
		}
	}

	private class NewWindowSupportedWebChromeClient extends HWebChromeClient {

		NewWindowSupportedWebChromeClient(Activity activity) {
			super(activity);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// newProgress runs from 0 to 100 and is shown directly on the bar.
			progressbar.setProgress(newProgress);
		}

		// New windows are opened in the external browser
		@Override
		public boolean onCreateWindow(final WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			// The new window is a WebView that is never added to the layout; its client hands each
			// URL it starts loading to LinkUtil.openBrowser.
			WebView newWebView = new WebView(getApplicationContext());
			newWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, final String url,
						Bitmap favicon) {
					LinkUtil.openBrowser(WebViewActivity.this, url);
				}
			});
			// The transport in resultMsg hands the new WebView back to the page that asked for the
			// window, and returning true tells the WebView a window was created.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(newWebView);
			resultMsg.sendToTarget();
			return true;
		}
	}

	private void hideShare() {
		back.setVisibility(View.GONE);
	}

	private void showShare() {
		back.setVisibility(View.VISIBLE);
	}

	/**
	 * Assigns every view field used elsewhere and routes all clicks to onClick. Back and forward
	 * start disabled until checkStatusBar finds history.
	 */
	protected void initialize() {
		setContentView(R.layout.activity_webview);

		progressbar = (ProgressBar) findViewById(R.id.webProgress);
		back = findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		findViewById(R.id.btn_share_apps).setOnClickListener(this);
		findViewById(R.id.btn_share_kakao).setOnClickListener(this);
		findViewById(R.id.btn_share_fb).setOnClickListener(this);
		findViewById(R.id.btn_share_copyurl).setOnClickListener(this);
		findViewById(R.id.btn_share_browser).setOnClickListener(this);
		closeBtn = (ImageButton) findViewById(R.id.button_close);
		prevBtn = (ImageButton) findViewById(R.id.button_prev);
		nextBtn = (ImageButton) findViewById(R.id.button_next);
		reloadBtn = (ImageButton) findViewById(R.id.button_reload);
		stopBtn = (ImageButton) findViewById(R.id.button_stop);
		sendBtn = (ImageButton) findViewById(R.id.button_send);
		closeBtn.setOnClickListener(this);
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		reloadBtn.setOnClickListener(this);
		stopBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		nextBtn.setEnabled(false);
		prevBtn.setEnabled(false);
		webView = (WebView) findViewById(R.id.webview);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color);
	}

	/**
	 * Applies the WebView settings and attaches both clients. It needs webView from initialize and
	 * must run before load so the first page uses these settings.
	 */
	protected void setupWebView() {
		webView.setDrawingCacheEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		// Multiple-window support together with automatic window opening is what makes the WebView
		// call onCreateWindow in the chrome client.
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setDomStorageEnabled(true);
		// The "; wv" token is removed from the default user agent and an app token is appended;
		// for example "X; wv)" becomes "X)" before the suffix is added.
		webView.getSettings().setUserAgentString(
				webView.getSettings().getUserAgentString().replace("; wv", "")
						+ "; BASE_APP/2.7.0");

		// Remote debugging of page content is switched on only when the installed package is
		// debuggable.
		if (SoccerApplication.getInstance().isDebug()) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new NewWindowSupportedWebChromeClient(this));
	}

	/**
	 * Reads the URL and the two optional flags from the launching intent, applies the flags, then
	 * loads the URL.
	 */
	protected void load() {
		Intent intent = getIntent();
		String url = intent.getStringExtra(INTENT_PARAM_URL);
		if (intent.hasExtra(INTENT_PARAM_ENABLE_JAVASCFRIPT)) {
			boolean enableJavaScript = intent.getBooleanExtra(INTENT_PARAM_ENABLE_JAVASCFRIPT, false);
			webView.getSettings().setJavaScriptEnabled(enableJavaScript);
		}
		// The condition already requires the extra to be false, so the call below always disables
		// the send button.
		if (intent.hasExtra(INTENT_PARAM_ENABLE_OUTER) && intent.getBooleanExtra(INTENT_PARAM_ENABLE_OUTER, true) == false) {
			sendBtn.setEnabled(intent.getBooleanExtra(INTENT_PARAM_ENABLE_OUTER, true));
		}

		webView.loadUrl(url);
	}

	/**
	 * Opens the current page in an external app; nothing happens once webView has been destroyed.
	 */
	private void goBrowser() {
		if (webView != null) {
			goBrowser(webView.getUrl());
		}
	}

	private void share() {
		if (webView != null) {
			LinkUtil.share(this, webView.getUrl());
		}
	}

	private void clipboard() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the current page URL as plain text and confirms with a toast.
		ClipData clip = ClipData.newPlainText("label", webView.getUrl());
		clipboard.setPrimaryClip(clip);
		Toast.makeText(this, "URL을 복사했습니다.", Toast.LENGTH_SHORT).show();
	}

	private void goBrowser(String url) {
		// Empty URLs are skipped; otherwise an ACTION_VIEW intent lets the system pick an app for
		// the URI.
		if (!StringUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView history and closes the screen only when none is left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Close the page after more than five minutes in the background
		if (prev_time != 0 && System.currentTimeMillis() - prev_time > 5 * 60 * 1000) {
			finish();
		}
		// finish does not return from this method, so webView.onResume runs even when the screen
		// is closing.
		webView.onResume();
	}

	@Override
	protected void onPause() {
		webView.onPause();
		// The pause time is taken after pausing the WebView and is compared in onResume.
		prev_time = System.currentTimeMillis();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Navigation buttons first hide the share options, and button_send is the only one that
		// shows them. The share targets log an analytics event; kakao logs only once sharing
		// succeeds.
		if (v.getId() == R.id.button_close) {
			finish();
		} else if (v.getId() == R.id.button_prev) {
			hideShare();
			webView.goBack();
		} else if (v.getId() == R.id.button_next) {
			hideShare();
			webView.goForward();
		} else if (v.getId() == R.id.button_reload) {
			hideShare();
			webView.reload();
		} else if (v.getId() == R.id.button_send) {
			showShare();
		} else if (v.getId() == R.id.button_stop) {
			hideShare();
			webView.stopLoading();
		} else if (v.getId() == R.id.btn_share_apps) {
			hideShare();
			GAUtil.logEvent("webview", "share_inapp", "click", "etc", 0);
			share();
		} else if (v.getId() == R.id.btn_back) {
			hideShare();
		} else if (v.getId() == R.id.btn_share_browser) {
			hideShare();
			GAUtil.logEvent("webview", "share_inapp", "click", "open", 0);
			goBrowser();
		} else if (v.getId() == R.id.btn_share_copyurl) {
			hideShare();
			clipboard();
			GAUtil.logEvent("webview", "share_inapp", "click", "copy", 0);
		} else if (v.getId() == R.id.btn_share_kakao) {
			hideShare();

            try {
                // The current URL is encoded as UTF-8 form data and passed as the q parameter of a
                // share page, so "a/b?c=1" becomes "a%2Fb%3Fc%3D1".
                String utf8Url = URLEncoder.encode(webView.getUrl(), "UTF-8");

								String webUrl = "http://media.app.example/share/?q=" + utf8Url;
								// The callback reports failure through error, which is logged to
								// Crashlytics; on success it starts the intent carried by result.
								// It returns Unit.INSTANCE because the SDK callback is a Kotlin
								// function.
								ShareClient.getInstance().shareScrap(this, webUrl, (result, error) -> {
									if (error != null) {
										FirebaseCrashlytics.getInstance().log("W/MediaActivity: " + error);
										FirebaseCrashlytics.getInstance().recordException(error);
									} else {
										GAUtil.logEvent("webview", "share_inapp", "click", "kakaotalk", 0);
										startActivity(result.getIntent());
									}
									return Unit.INSTANCE;
								});

            } catch (Exception e) {
                // Only exceptions thrown synchronously, such as from encoding or starting the
                // share, reach this catch; callback errors go through the error branch above.
                toast("공유하기 실패");
            }
		} else if (v.getId() == R.id.btn_share_fb) {
			hideShare();
			// Shares the current URL through the Facebook share dialog.
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(webView.getUrl()))
					.build();
			ShareDialog.show(this, content);
			GAUtil.logEvent("webview", "share_inapp", "click", "facebook", 0);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the page, and onPageFinished turns the spinner off.
		webView.reload();
	}

	/**
	 * Enables back and forward to match the WebView history. The null check covers calls from the
	 * polling loop after onDestroy has cleared webView.
	 */
	private void checkStatusBar() {
		if (webView != null) {
			if (webView.canGoBack()) {
				prevBtn.setEnabled(true);
			} else {
				prevBtn.setEnabled(false);
			}
			if (webView.canGoForward()) {
				nextBtn.setEnabled(true);
			} else {
				nextBtn.setEnabled(false);
			}
		}
	}
}
