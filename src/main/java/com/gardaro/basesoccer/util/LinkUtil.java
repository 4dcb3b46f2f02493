/*
 * Starts activities for links. It can open the app's own web view with the JavaScript and outer
 * flags set, the system browser, the media player, a share sheet or one named app, or a mail
 * composer. Each method builds a single Intent and starts it from the given context.
 */
package com.gardaro.basesoccer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.WebViewActivity;
import com.gardaro.basesoccer.media.MediaActivity;

public class LinkUtil {

	public static void openWeb(Context ctx, String url) {
		// The intent is built on the application context, while the start call itself goes through
		// ctx.
		Intent webIntent = new Intent(ctx.getApplicationContext(),
				WebViewActivity.class);
		webIntent.putExtra(WebViewActivity.INTENT_PARAM_URL, url);
		webIntent.putExtra(WebViewActivity.INTENT_PARAM_ENABLE_JAVASCFRIPT, true);
		webIntent.putExtra(WebViewActivity.INTENT_PARAM_ENABLE_OUTER, true);
		ctx.startActivity(webIntent);
	}

	public static void openBrowser(Context ctx, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		ctx.startActivity(intent);
	}

	public static void openMedia(Context ctx, String url) {
		Intent intent = new Intent(ctx, MediaActivity.class);
		intent.putExtra(MediaActivity.INTENT_PARAM_URL, url);
		ctx.startActivity(intent);
	}

	/**
	 * With a package, the send intent targets that app alone. If starting it throws, for example
	 * when the app is not installed, the store page for that package opens instead. Without a
	 * package, the system chooser is shown.
	 */
	public static void share(Context ctx, String url, String pkg) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				"[오늘의 축구]를 통해 공유하는 소식입니다. \n" + url);
		if (pkg != null) {
			try {
				sendIntent.setPackage(pkg);
				ctx.startActivity(sendIntent);
			} catch (Exception ex) {
				ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + pkg)));
			}
		} else {
			ctx.startActivity(Intent.createChooser(sendIntent, "공유하기"));
		}

	}

	/**
	 * Shortcut for sharing through the system chooser.
	 */
	public static void share(Context ctx, String url) {
		share(ctx, url, null);
	}

	public static void sendMail(Activity act) {
		// Any failure to start a mail app, such as there being no handler, shows a short toast
		// instead.
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("mailto:" + "support@mail.example"));
			intent.putExtra(
					Intent.EXTRA_SUBJECT,
					act.getResources().getString(R.string.mail_title));
			intent.putExtra(Intent.EXTRA_TEXT, "");
			act.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(act.getApplicationContext(),
					"메일을 보낼 수 없습니다.", Toast.LENGTH_SHORT).show();
		}
	}

}
