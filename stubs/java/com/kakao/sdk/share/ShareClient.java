// Stand-in for Kakao's share SDK (not served): a scrap share hands the URL to KakaoTalk in an
// ACTION_SEND intent.
package com.kakao.sdk.share;

import android.content.Context;
import android.content.Intent;

import com.kakao.sdk.share.model.SharingResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ShareClient {
	private static final ShareClient instance = new ShareClient();

	public static ShareClient getInstance() {
		return instance;
	}

	public void shareScrap(Context context, String url, Function2<SharingResult, Throwable, Unit> callback) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.kakao.talk");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		callback.invoke(new SharingResult(intent), null);
	}
}
