/*
 * Shows a web page inside the app with its own toolbar for back, forward, reload, stop, home and a
 * share panel. The start address comes from the launching intent, or from saved state when the
 * activity is recreated. onCreate starts a background loop that once a second asks the UI thread
 * to refresh the back and forward buttons until onDestroy raises the stop flag. The inner web view
 * client and chrome client drive the progress bar, the reload and stop buttons, the footer and the
 * scroll lock while a page loads. Share buttons send the current page address to the system
 * chooser, the clipboard, an external browser, or the Kakao and Facebook share APIs.
 */
package com.gardaro.basesoccer.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.View;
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

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.ryan0822.WebViewHepler.HWebChromeClient;
import com.github.ryan0822.WebViewHepler.HWebViewClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kakao.sdk.share.ShareClient;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.TrackedFragmentActivity;
import com.gardaro.basesoccer.util.GAUtil;
import com.gardaro.basesoccer.util.LinkUtil;
import com.gardaro.basesoccer.util.StringUtils;
import com.gardaro.basesoccer.widget.CustomScrollView;
import com.gardaro.basesoccer.widget.NestedWebView;

import java.net.URLEncoder;

import kotlin.Unit;

public class MediaActivity extends TrackedFragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

  /**
   * Intent extra key for the start address; onCreate reads it only when there is no saved state.
   */
  public static final String INTENT_PARAM_URL = "URL";

  /**
   * Written by onDestroy and read by the polling thread, which checks it once per pass, so the
   * loop ends within about one sleep period.
   */
  private boolean isDestorying = false;

  private ProgressBar progressbar;
  private View back;
  private View footer;
  protected ImageButton closeBtn;
  protected ImageButton infoBtn;
  protected ImageButton prevBtn;
  protected ImageButton nextBtn;
  protected ImageButton reloadBtn;
  protected ImageButton stopBtn;
  protected ImageButton sendBtn;
  private Thread thread;
  private SwipeRefreshLayout swipeRefreshLayout;

  protected NestedWebView webView;
  private CustomScrollView scrollView;

  /**
   * Start address; it is not updated on navigation, so it also serves as the home fallback in
   * goHome and in the footer check.
   */
  private String url;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = this.getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(ContextCompat.getColor(this, R.color.media_center_color));
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // On recreation the saved start address wins, so the page reopened is the original start page,
    // not whatever page was showing.
    if (savedInstanceState != null) {
      url = savedInstanceState.getString("url");
    } else {
      url = getIntent().getStringExtra(INTENT_PARAM_URL);
    }

    // Refreshes the back/forward button states once a second until the activity is destroyed
    thread = new Thread(new Runnable() {
      @Override
      public void run() {
        while (!isDestorying) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              checkStatusBar();
            }
          });
          try {
            // An interrupt only prints the trace, and the loop keeps polling until the flag is
            // set.
            Thread.sleep(1000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    });
    thread.start();
    initialize();
    setupWebView();
    load();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("url", url);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onRestoreInstanceState(Bundle inState,
                                      PersistableBundle outPersistentState) {
    super.onRestoreInstanceState(inState, outPersistentState);
    url = inState.getString("url");
  }

  @Override
  protected void onDestroy() {
    isDestorying = true;
    thread = null;
    if (webView != null) {
      webView.stopLoading();
      webView.clearCache(true);
      webView.destroyDrawingCache();
      if (webView.getParent() != null) {
        ((ViewGroup) webView.getParent()).removeView(webView);
      }
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }

  /**
   * The view stored as back acts as the share panel; button_send shows it, and almost every other
   * action hides it again.
   */
  private void hideShare() {
    back.setVisibility(View.GONE);
  }

  private void showShare() {
    back.setVisibility(View.VISIBLE);
  }

  /**
   * Prev and next start disabled until checkStatusBar sees history to move through.
   */
  protected void initialize() {
    setContentView(R.layout.activity_media);
    progressbar = findViewById(R.id.webProgress);
    back = findViewById(R.id.btn_back);
    back.setOnClickListener(this);
    findViewById(R.id.btn_share_apps).setOnClickListener(this);
    findViewById(R.id.btn_share_kakao).setOnClickListener(this);
    findViewById(R.id.btn_share_fb).setOnClickListener(this);
    findViewById(R.id.btn_share_copyurl).setOnClickListener(this);
    findViewById(R.id.btn_share_browser).setOnClickListener(this);

    swipeRefreshLayout = findViewById(R.id.swipe_layout);
    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color);

    footer = findViewById(R.id.footer_layout);
    findViewById(R.id.title_btn).setOnClickListener(this);
    closeBtn = findViewById(R.id.close_btn);
    closeBtn.setOnClickListener(this);
    infoBtn = findViewById(R.id.info_btn);
    infoBtn.setOnClickListener(this);
    // When the feature is active this replaces the click listener set just above with one that
    // opens the configured link.
    setExtButton("media_info_ext", infoBtn);

    findViewById(R.id.mp_ball_btn).setOnClickListener(this);
    prevBtn = findViewById(R.id.button_prev);
    nextBtn = findViewById(R.id.button_next);
    reloadBtn = findViewById(R.id.button_reload);
    stopBtn = findViewById(R.id.button_stop);
    sendBtn = findViewById(R.id.button_send);

    prevBtn.setOnClickListener(this);
    nextBtn.setOnClickListener(this);
    reloadBtn.setOnClickListener(this);
    stopBtn.setOnClickListener(this);
    sendBtn.setOnClickListener(this);
    nextBtn.setEnabled(false);
    prevBtn.setEnabled(false);
    webView = findViewById(R.id.webview);
    scrollView = findViewById(R.id.scrollview);
  }

  /**
   * The jump to the top runs once right away and again after 200 ms, so a layout change in between
   * does not leave the page scrolled down.
   */
  private void scrollTop() {
    scrollView.post(new Runnable() {
      @Override
      public void run() {
        scrollView.scrollTo(0, 0);
      }
    });
    scrollView.postDelayed(new Runnable() {
      @Override
      public void run() {
        scrollView.scrollTo(0, 0);
      }
    }, 200);
  }

  /**
   * Builds preference keys from the prefix, e.g. "media_info_ext" gives "media_info_ext_active_yn"
   * and "media_info_ext_link"; if the flag is false or missing, the button is hidden.
   */
  private void setExtButton(final String prefix, ImageButton button) {
    final SharedPreferences prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
    if (prefs.getBoolean(prefix + "_active_yn", false)) {
      final String link = prefs.getString(prefix + "_link", "");
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          GAUtil.logEvent("media", "info", "click", prefix + "_button", 0);
          webView.loadUrl(link);
        }
      });
      button.setVisibility(View.VISIBLE);
    } else {
      button.setVisibility(View.GONE);
    }
  }

  /**
   * Must run after initialize; the clients installed here drive the progress, toolbar and scroll
   * state during each load.
   */
  protected void setupWebView() {
    webView.setDrawingCacheEnabled(false);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    webView.getSettings().setSupportMultipleWindows(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    // DOM Storage
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    // User-Agent 변경
    webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString().replace("; wv", "") + "; YAM_TF/2.7.0");
    if (SoccerApplication.getInstance().isDebug()) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
    webView.setWebViewClient(new MyWebViewClient());

    webView.setWebChromeClient(new NewWindowSupportedWebChromeClient(this));
    webView.getSettings().setJavaScriptEnabled(true);

  }

  /**
   * History is cleared right after the first load starts, so that back press finishes the activity
   * instead of stepping to earlier entries.
   */
  protected void load() {
    webView.loadUrl(url);
    webView.clearHistory();
  }

  private void goBrowser() {
    if (webView != null) {
      goBrowser(webView.getUrl());
    }
  }

  /**
   * Null or empty addresses are ignored; otherwise the system picks an app for a VIEW intent.
   */
  private void goBrowser(String url) {
    if (!StringUtils.isEmpty(url)) {
      Uri targetUri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(targetUri);
      startActivity(intent);
    }
  }

  private void share() {
    if (webView != null) {
      LinkUtil.share(this, webView.getUrl());
    }
  }

  /**
   * Copies the address of the page being shown, not the start address, and confirms with a short
   * toast.
   */
  private void clipboard() {
    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("label", webView.getUrl());
    clipboard.setPrimaryClip(clip);
    Toast.makeText(this, "URL을 복사했습니다.", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onBackPressed() {
    hideShare();
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      finish();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    webView.onResume();
  }

  @Override
  protected void onPause() {
    webView.onPause();
    super.onPause();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.title_btn) {
      hideShare();
      goHome();
    } else if (view.getId() == R.id.mp_ball_btn) {
      hideShare();
      goHome();
    } else if (view.getId() == R.id.close_btn) {
      finish();
    } else if (view.getId() == R.id.button_prev) {
      hideShare();
      webView.goBack();
    } else if (view.getId() == R.id.button_next) {
      hideShare();
      webView.goForward();
    } else if (view.getId() == R.id.button_reload) {
      hideShare();
      webView.reload();
    } else if (view.getId() == R.id.button_send) {
      showShare();
    } else if (view.getId() == R.id.button_stop) {
      hideShare();
      webView.stopLoading();
    } else if (view.getId() == R.id.btn_share_apps) {
      hideShare();
      GAUtil.logEvent("media", "share_media", "click", "etc" , 0);
      share();
    } else if (view.getId() == R.id.btn_back) {
      hideShare();
    } else if (view.getId() == R.id.btn_share_browser) {
      hideShare();
      GAUtil.logEvent("media", "share_media", "click",  "open" , 0);
      goBrowser();
    } else if (view.getId() == R.id.btn_share_copyurl) {
      hideShare();
      clipboard();
      GAUtil.logEvent("media", "share_media", "click", "copy" , 0);
    } else if (view.getId() == R.id.btn_share_kakao) {
      hideShare();
      try {
        String url = URLEncoder.encode(webView.getUrl(), "UTF-8");
        ShareClient.getInstance().shareScrap(MediaActivity.this, "http://media.app.example/share/?q=" + url, (sharingResult, error) -> {
          // The callback either logs the error to Crashlytics or logs the share event and starts
          // the intent returned by the share client.
          if (error != null) {
            FirebaseCrashlytics.getInstance().log("W/MediaActivity: " + error.toString());
            FirebaseCrashlytics.getInstance().recordException(error);
          } else {
            GAUtil.logEvent("media", "share_media", "click",  "kakaotalk" , 0);
            MediaActivity.this.startActivity(sharingResult.getIntent());
          }
          return Unit.INSTANCE;
        });
      } catch (Exception e) {
        toast("공유하기 실패");
      }
    } else if (view.getId() == R.id.btn_share_fb) {
      hideShare();
      // Shares the current page address as link content through the Facebook share dialog.
      ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
      builder.setContentUrl(Uri.parse(webView.getUrl()));
      ShareDialog.show(this, builder.build());
      GAUtil.logEvent("media", "share_media", "click",  "facebook" , 0);
    }

  }

  /**
   * Loads the configured home link, falling back to the start address when none is stored, then
   * clears history.
   */
  private void goHome() {
    SharedPreferences prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
    String url = prefs.getString("home_media_ext_link", this.url);
    webView.loadUrl(url);
    webView.clearHistory();
  }

  /**
   * Pull-to-refresh reloads the page; the spinner is cleared in onPageFinished.
   */
  @Override
  public void onRefresh() {
    webView.reload();
  }

  /**
   * Blocks two fixed addresses and keeps the toolbar, footer and scroll lock in step with each
   * page load.
   */
  private class MyWebViewClient extends HWebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning true cancels navigation to either address and shows a toast instead; every other
      // address goes to the parent client.
      if ("http://bit.ly/example_app".equals(url) || url.startsWith("http://app.example/linker2.php")) {
        Toast.makeText(getApplicationContext(), "이미 앱을 실행중입니다.", Toast.LENGTH_SHORT)
            .show();
        return true;
      }
      return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
      scrollView.disableScroll();
      super.onPageStarted(view, url, icon);
      findViewById(R.id.button_reload).setVisibility(View.GONE);
      findViewById(R.id.button_stop).setVisibility(View.VISIBLE);
      progressbar.setVisibility(View.VISIBLE);
      SharedPreferences prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
      if (!url.equals(prefs.getString("home_media_ext_link", MediaActivity.this.url))) {
        footer.setVisibility(View.VISIBLE);
      } else {
        footer.setVisibility(View.GONE);
      }
      scrollTop();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      findViewById(R.id.button_reload).setVisibility(View.VISIBLE);
      findViewById(R.id.button_stop).setVisibility(View.GONE);
      checkStatusBar();
      progressbar.setVisibility(View.GONE);
      swipeRefreshLayout.setRefreshing(false);
      scrollTop();
      scrollView.enableScroll();
    }
  }

  /**
   * Feeds load progress to the bar and sends pages opened as new windows to an external browser.
   */
  private class NewWindowSupportedWebChromeClient extends HWebChromeClient {

    NewWindowSupportedWebChromeClient(Activity activity) {
      super(activity);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      progressbar.setProgress(newProgress);
    }

    // New windows are handed to the external browser as soon as they start loading
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
      // The new view is never added to the layout; its only job is to catch the first address the
      // new window loads.
      WebView newWebView = new WebView(getApplicationContext());
      newWebView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          LinkUtil.openBrowser(MediaActivity.this, url);
        }
      });
      // Handing the new view back through the transport and sending the message is what lets the
      // window request go ahead.
      WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;

      transport.setWebView(newWebView);
      resultMsg.sendToTarget();
      return true;
    }

  }

  /**
   * Called by the polling loop and by onPageFinished; the null check covers a refresh already
   * queued when onDestroy nulls the view.
   */
  private void checkStatusBar() {

    if (webView != null) {
      prevBtn.setEnabled(webView.canGoBack());
      nextBtn.setEnabled(webView.canGoForward());
    }
  }

}
