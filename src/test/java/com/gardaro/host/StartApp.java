package com.gardaro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaro.KLeague.SplashActivity;
import com.gardaro.basesoccer.MainActivity;
import com.gardaro.basesoccer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app as a user does, against the API stand-in, prints what the Home tab
 * shows and writes the screen to target/start.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		Api.start();
		long shown = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so the lambda stores it in a one-element
		// array for later use.
		Await.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// The time is wall-clock milliseconds, covering setup and the wait, not the looper's
		// clock.
		System.out.println("Splash shown for " + (System.currentTimeMillis() - shown) + " ms, then " + next[0].getComponent().getShortClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		ListView list = home.findViewById(R.id.homeList);
		// An adapter alone isn't enough: the wait also needs more than two rows, and fails after
		// Await's 15 seconds.
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		System.out.println("Home: " + ((TextView) home.findViewById(R.id.homeTitleDay)).getText() + " "
				+ ((TextView) home.findViewById(R.id.homeTitleOther)).getText());
		// getView with a null convertView builds a fresh row for each position, just for printing.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("  " + texts(list.getAdapter().getView(i, null, list)));

		// A moment passes on the main looper's clock, as on a device: the swipe date labels hide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The decor view is measured and laid out at the display's full pixel size (720×1280 here)
		// so that draw() has bounds.
		View screen = main.getWindow().getDecorView();
		int width = main.getResources().getDisplayMetrics().widthPixels;
		int height = main.getResources().getDisplayMetrics().heightPixels;
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		File png = new File("target", "start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getPath());
	}

	/**
	 * Recursively collects what a row shows. A visible TextView gives its text and a hidden one
	 * gives "". A ViewGroup joins its children's non-empty trimmed texts with " | ". Any other
	 * view gives "". For example, visible "FC A", a hidden score and "FC B" give "FC A | FC B".
	 */
	private static String texts(View view) {
		if (view instanceof TextView)
			return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
		StringBuilder line = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i)).trim();
				if (!text.isEmpty())
					line.append(line.length() > 0 ? " | " : "").append(text);
			}
		return line.toString();
	}
}
