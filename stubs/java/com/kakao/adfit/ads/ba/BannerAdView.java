// Stand-in for Kakao AdFit's BannerAdView (an ad service, not rebuilt): a plain empty view that
// keeps its settings and loads no ad.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
	public BannerAdView(Context context) {
		super(context);
	}

	public void setClientId(String clientId) {
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAdUnitSize(String size) {
	}

	public void loadAd() {
	}

	public void destroy() {
	}
}
