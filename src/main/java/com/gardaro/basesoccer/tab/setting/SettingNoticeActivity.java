/*
 * Shows the page named by the NOTICE_URL string resource in a WebView with JavaScript and DOM
 * storage enabled and caching off. NoticeWebViewClient shows the progress bar when a page starts
 * and hides it when the page finishes. Meanwhile NoticeWebChromeClient feeds the load percentage
 * into that bar. onDestroy tears the WebView down, then deletes the files under the app's cache
 * directory.
 */
package com.gardaro.basesoccer.tab.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.github.ryan0822.WebViewHepler.HWebViewClient;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.TrackedFragmentActivity;

import java.io.File;

public class SettingNoticeActivity extends TrackedFragmentActivity {
  
  private WebView webView;
  private ProgressBar progressbar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.setting_notice);
    progressbar = (ProgressBar) findViewById(R.id.webProgress);
    webView = (WebView) findViewById(R.id.webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    // Clearing the cache and setting LOAD_NO_CACHE means every visit fetches the page from the
    // network.
    webView.clearCache(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setWebViewClient(new NoticeWebViewClient());
    webView.setWebChromeClient(new NoticeWebChromeClient());
    webView.loadUrl(getResources().getString(R.string.NOTICE_URL));
  }
  
  public void back(View v){
    this.onBackPressed(); 
  }
  
  /**
   * Recursively deletes files under dir; the directories themselves are left in place. A null dir
   * starts from getCacheDir.
   */
  private void clearApplicationCache(File dir) {
    if (dir == null)
      dir = getCacheDir();

    if (dir == null)
      return;

    File[] children = dir.listFiles();
    // Any exception during the walk is swallowed, so deletion stops silently at the first failure.
    try {
      for (int i = 0; i < children.length; i++)
        if (children[i].isDirectory())
          clearApplicationCache(children[i]);
        else
          children[i].delete();
    } catch (Exception e) {

    }
  }
  
  private class NoticeWebViewClient extends HWebViewClient {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      Log.d("AAAAAAAAAAAAA", url);
      super.onPageStarted(view, url, favicon);
      progressbar.setVisibility(View.VISIBLE);
    }
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      progressbar.setVisibility(View.GONE);
    }
  }
  
  private class NoticeWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      // newProgress is a 0 to 100 percentage reported by WebView.
      progressbar.setProgress(newProgress);
    }
  }
  
  @Override
  protected void onDestroy() {
    // The WebView stops loading and is detached from its parent before destroy, and the field is
    // nulled afterwards.
    if(webView != null) {
      webView.stopLoading();
      webView.clearCache(true);
      webView.destroyDrawingCache();
      if(webView.getParent() != null){
        ((ViewGroup)webView.getParent()).removeView(webView);
      }
      webView.destroy();
      webView = null;
    }
    // null makes clearApplicationCache start from the app cache directory.
    clearApplicationCache(null);
    super.onDestroy();
  }
  
}
