// Stand-in for the WebView helper library's HWebChromeClient (not served): a WebChromeClient
// bound to the activity that shows it.
package com.github.ryan0822.WebViewHepler;

import android.app.Activity;
import android.webkit.WebChromeClient;

public class HWebChromeClient extends WebChromeClient {
	protected final Activity activity;

	public HWebChromeClient(Activity activity) {
		this.activity = activity;
	}
}
