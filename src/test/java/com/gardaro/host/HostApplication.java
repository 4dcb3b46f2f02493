package com.gardaro.host;

import android.Manifest;
import android.content.pm.ProviderInfo;

import com.gardaro.KLeague.KLeagueApplication;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Shadows;

/**
 * The app's own application class, started as Android starts it: with the manifest's normal
 * permissions granted at install, and the manifest's Firebase init provider first, which
 * Robolectric doesn't do by itself.
 */
public class HostApplication extends KLeagueApplication {
	@Override
	public void onCreate() {
		Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.VIBRATE);
		ProviderInfo info = new ProviderInfo();
		info.authority = getPackageName() + ".firebaseinitprovider";
		new FirebaseInitProvider().attachInfo(this, info);
		super.onCreate();
	}
}
