// Stand-in for the WebView helper library's HWebViewClient (not served): the WebView loads
// http(s) itself; any other URL goes to an app that views it.
package com.github.ryan0822.WebViewHepler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://"))
			return false;
		try {
			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// Nothing can show it; the page stays.
		}
		return true;
	}
}
