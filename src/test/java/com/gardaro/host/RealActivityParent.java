package com.gardaro.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's activity shadow, but getParent() calls through to the framework's own, as on
 * Android: a tab's activity has the TabActivity that started it as its parent.
 */
@Implements(Activity.class)
public class RealActivityParent extends ShadowActivity {
	@Implementation
	protected Activity getParent() {
		return reflector(FrameworkActivity.class, realActivity).getParent();
	}

	@ForType(value = Activity.class, direct = true)
	interface FrameworkActivity {
		Activity getParent();
	}
}
