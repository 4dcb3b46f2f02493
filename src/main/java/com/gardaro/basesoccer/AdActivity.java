/*
 * Ties an ad's life to the activity. onResume finds the adv_wrap container once, caches it, and
 * builds a new AdvManager in it. onPause and onDestroy destroy that manager. Subclasses supply the
 * client id, ad type and game key passed to each AdvManager, and a layout without adv_wrap gets no
 * ad.
 */
package com.gardaro.basesoccer;

import android.util.Log;
import android.view.ViewGroup;

import com.gardaro.basesoccer.adv.AdvManager;

public abstract class AdActivity extends TrackedFragmentActivity {
	private AdvManager advManager = null;

	private ViewGroup advWrap = null;

	protected abstract String getAdamClientId();

	protected abstract AdvManager.AdType getAdType();

	protected abstract String getGamekey();

	/**
	 * Replaces the ad only when the current manager reports it can refresh; with no manager
	 * nothing happens.
	 */
	protected void refreshAd() {
		Log.d("Ad@m", "refreshAd");
		if (advManager != null && advManager.canRefresh()) {
			advManager.destroy();

			if (advWrap != null) {
				advManager = new AdvManager(this, advWrap, getAdamClientId(), getAdType(), getGamekey());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (advWrap == null) {
			advWrap = (ViewGroup) findViewById(R.id.adv_wrap);
		}
		if (advWrap != null) {
			advManager = new AdvManager(this, advWrap, getAdamClientId(), getAdType(), getGamekey());
		}
	}

	@Override
	protected void onPause() {
		if (advManager != null) {
			advManager.destroy();
			// Nulled so that an onDestroy following onPause does not destroy the same manager
			// twice.
			advManager = null;
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (advManager != null) {
			advManager.destroy();
			advManager = null;
		}

		super.onDestroy();
	}
}
