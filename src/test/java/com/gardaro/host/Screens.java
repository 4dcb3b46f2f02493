package com.gardaro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gardaro.basesoccer.MainActivity;
import com.gardaro.basesoccer.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts screens as the app starts them, against the API stand-in. */
public final class Screens {
	private Screens() {
	}

	public static MainActivity main() {
		Api.start();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The Home tab of a new MainActivity, once its list has loaded. */
	public static Activity home(MainActivity main) {
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		ListView list = home.findViewById(R.id.homeList);
		Await.until(() -> list.getAdapter() != null);
		return home;
	}

	/** Starts the activity that an intent names, as the platform would. */
	public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		Api.start();
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The intent that the activity started last, which must name the given class. */
	public static Intent started(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		return intent;
	}

	public static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
