package com.gardaro.host;

import android.content.pm.ProviderInfo;

import com.gardaro.KLeague.KLeagueApplication;
import com.google.firebase.provider.FirebaseInitProvider;

/**
 * The app's own application class, started as Android starts it: the manifest's Firebase init
 * provider first, which Robolectric doesn't start by itself.
 */
public class HostApplication extends KLeagueApplication {
	@Override
	public void onCreate() {
		ProviderInfo info = new ProviderInfo();
		info.authority = getPackageName() + ".firebaseinitprovider";
		new FirebaseInitProvider().attachInfo(this, info);
		super.onCreate();
	}
}
