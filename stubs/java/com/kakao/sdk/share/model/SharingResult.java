// Stand-in for Kakao's share SDK result (not served): the intent that starts the share.
package com.kakao.sdk.share.model;

import android.content.Intent;

public class SharingResult {
	private final Intent intent;

	public SharingResult(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
