/*
 * Base Application that keeps a static reference to itself and, on start, assigns a persistent
 * device id on first launch. It then starts messaging registration, the Facebook SDK and the
 * shared image loader before it configures the push notification channel. Subclasses supply the
 * network API object of type T and the analytics tracker. setupPushSetting reads the user's
 * notification type from the "setting" preferences and, on Android O and later, rebuilds the
 * single app channel only when that type differs from the one last applied. The static accessors
 * depend on onCreate having run, since instance is assigned there.
 */
package com.gardaro.basesoccer;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.gardaro.basesoccer.api.Api;
import com.gardaro.basesoccer.fcm.BaseFirebaseMessagingService;
import com.gardaro.basesoccer.util.StringUtils;

import java.util.UUID;

public abstract class SoccerApplication<T extends Api> extends Application {

	/**
	 * Assigned at the start of onCreate and null until the platform creates the application, so
	 * getInstance and getContext must not be used before that.
	 */
	private static SoccerApplication instance;

	public static SoccerApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		// Set before super.onCreate and the setup below, so code reached from them can already use
		// getInstance or getContext.
		instance = this;
		super.onCreate();
		// A device id is generated only when none is stored. It is a random UUID with its four
		// hyphens removed, which leaves 32 hex characters, and it is kept from then on.
		if (StringUtils.getDeviceId(this) == null) {
			StringUtils.setDeviceId(this, UUID.randomUUID().toString().replaceAll("-", ""));
		}
        BaseFirebaseMessagingService.getRegistrationId(getApplicationContext());

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		
		// Images are cached in memory and on disk and fade in over 200 ms when shown.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
        .cacheInMemory().cacheOnDisc()
        .displayer(new FadeInBitmapDisplayer(200)).build();

		// The memory cache is limited to 10 * 1024 * 1024 = 10,485,760 bytes and keeps only one
		// cached size per image.
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this)
        .defaultDisplayImageOptions(defaultOptions)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
        .memoryCacheSize(10 * 1024 * 1024).build();

		ImageLoader.getInstance().init(imageLoaderConfiguration);
		
		// Runs last, after the SDKs and the image loader are set up. It is public, so a caller can
		// run it again after the stored type changes.
		setupPushSetting();
	}

	/**
	 * Subclasses return the network API object, whose type is fixed by T, and the analytics
	 * tracker.
	 */
	public abstract T getNetwork();
	public abstract Tracker getTracker();
	public void setupPushSetting() {
        SharedPreferences prefs = getSharedPreferences("setting", MODE_PRIVATE);
        // A missing type falls back to NOTIFICATION_TYPE_DEFAULT. A missing previous value reads
        // as Integer.MIN_VALUE, so the first run rebuilds the channel unless the stored type
        // equals that value.
        int type = prefs.getInt(BaseFirebaseMessagingService.NOTIFICATION_TYPE, BaseFirebaseMessagingService.NOTIFICATION_TYPE_DEFAULT);
        int prevtype = prefs.getInt("PREV_notificationType", Integer.MIN_VALUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreate the channel only when the notification type has changed
            if(prevtype != type) {

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Android fixes a channel's importance and vibration once it is created, so the
                // old channel is deleted and recreated under the same id to apply a new type.
                manager.deleteNotificationChannel(BaseFirebaseMessagingService.CHANNEL_ID);

                NotificationChannel notificationChannel=null;

                // Type 0 gives default importance with lights and vibration. Type 1 gives high
                // importance with lights but no vibration enabled. Any other value gives high
                // importance with lights and vibration.
                switch (type) {
                    case 0:
                        notificationChannel = NotificationChannelFactory.create(BaseFirebaseMessagingService.CHANNEL_ID, BaseFirebaseMessagingService.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.setDescription(BaseFirebaseMessagingService.CHANNEL_DESC);
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.GREEN);
                        notificationChannel.enableVibration(true);
                        // The pattern alternates off and on durations in milliseconds, starting
                        // with a delay: wait 100, vibrate 200, wait 100, vibrate 200.
                        notificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
                        break;
                    case 1:
                        notificationChannel = NotificationChannelFactory.create(BaseFirebaseMessagingService.CHANNEL_ID, BaseFirebaseMessagingService.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setDescription(BaseFirebaseMessagingService.CHANNEL_DESC);
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.GREEN);
                        break;
                    default:
                        notificationChannel = NotificationChannelFactory.create(BaseFirebaseMessagingService.CHANNEL_ID, BaseFirebaseMessagingService.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setDescription(BaseFirebaseMessagingService.CHANNEL_DESC);
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.GREEN);
                        notificationChannel.enableVibration(true);
                        notificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
                        break;
                }


                // Every switch branch assigns the channel, so it is non-null here. Lock-screen
                // content is kept private.
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                manager.createNotificationChannel(notificationChannel);

                // The applied type is stored only after the channel is created, so a later call
                // with the same type skips the rebuild.
                prefs.edit().putInt("PREV_notificationType", type).apply();
            }
        }
    }

	public boolean isDebug() {
		try {
			// Tests the FLAG_DEBUGGABLE bit of the installed package's flags. A failed package
			// lookup is logged and reported as not debuggable.
			return (getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
}
