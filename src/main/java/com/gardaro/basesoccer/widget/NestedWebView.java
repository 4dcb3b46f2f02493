package com.gardaro.basesoccer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that MediaActivity keeps inside its CustomScrollView.
 */
public class NestedWebView extends WebView {
	public NestedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
