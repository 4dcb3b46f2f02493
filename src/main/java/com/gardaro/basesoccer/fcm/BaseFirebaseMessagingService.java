/*
 * Receives push messages, turns each one into a system notification, and registers the push token
 * with the app's server. onMessageReceived copies three keys of the message's data map into a
 * PushData and passes it to sendNotification. sendNotification builds a notification that opens
 * SchemeActivity, choosing vibrate, sound and light defaults from the "setting" preferences.
 * onNewToken and outside callers go through registerPushToken, which stores the token and the
 * app's versionCode in the "FCM" preferences only after the server accepts it. getRegistrationId
 * reads that stored token back.
 */
package com.gardaro.basesoccer.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SchemeActivity;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.model.PushData;
import com.gardaro.basesoccer.util.StringUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BaseFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = BaseFirebaseMessagingService.class.getSimpleName();

    public static final String CHANNEL_ID = "SOCCER";
    public static final CharSequence CHANNEL_NAME = "관심경기 및 내 응원팀";
    public static final String CHANNEL_DESC = "경기 시작 30분 전 알려드립니다.";

    /**
     * Shared by every instance in the process and starting at 0, so the first notification id is
     * 1. The count restarts with the process, so ids repeat after a restart, and a new
     * notification replaces any still shown with the same id.
     */
    private final static AtomicInteger atomicInteger = new AtomicInteger();
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    public static final String NOTIFICATION_TYPE = "notificationType";
    public static final int NOTIFICATION_TYPE_DEFAULT = 2;
    public static final String[] NOTIFICATION_TYPE_LIST = {
        "진동", "소리", "진동+소리", "무음"
    };


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data map is read; any notification part of the RemoteMessage is not used here.
        PushData pushData = createPushData(remoteMessage.getData());
        sendNotification(pushData);
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        registerPushToken(token);
    }

    /**
     * A null token is ignored. The token is saved locally only after the server call succeeds. A
     * failed call saves nothing, so getRegistrationId keeps returning the previous value.
     */
    public static void registerPushToken(final String token) {
        if (token != null) {
            SoccerApplication.getInstance().getNetwork().registerPush(token, new SoccerCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    setRegistrationId(SoccerApplication.getInstance().getApplicationContext(), token);
                }

                @Override
                public void onFailure(Throwable error, String errMessage) {

                }
            });
        }
    }

    /**
     * Keys absent from the map give null fields, because Map.get returns null for them; nothing is
     * validated here.
     */
    private PushData createPushData(Map<String, String> data) {
        PushData pushData = new PushData();
        pushData.setPayload(data.get("payload"));
        pushData.setMessage(data.get("message"));
        pushData.setSubMessage(data.get("subMessage"));
        return pushData;
    }

    private void sendNotification(PushData pushData) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent schemeIntent = new Intent(this, SchemeActivity.class);

        // FLAG_ONE_SHOT lets each PendingIntent fire once, and FLAG_IMMUTABLE keeps the wrapped
        // intent from being changed when it is sent.
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;

        // The notification id is also the request code, so each notification gets its own one-shot
        // PendingIntent and tapping one leaves the others working.
        int notificationId = atomicInteger.incrementAndGet();
        PendingIntent pendingSchemeIntent = PendingIntent.getActivity(this, notificationId, schemeIntent, flags);

        String contentText = pushData.getSubMessage();

        // A sub-message that StringUtils.isEmpty reports as empty is replaced with a single space,
        // so the content text is never set to that empty value.
        if (StringUtils.isEmpty(contentText)) {
            contentText = " ";
        }

        // The alert style lives in the "setting" file, apart from the "FCM" file that holds the
        // token. With no saved value it falls back to 2, which the switch below maps to
        // DEFAULT_ALL.
        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        int notificationType = sp.getInt(NOTIFICATION_TYPE, NOTIFICATION_TYPE_DEFAULT);
        // decodeResource returns null when the launcher icon is not a decodable bitmap, such as a
        // vector or adaptive icon; the drawable path then renders it onto a new bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        if (bitmap == null) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_launcher);
            bitmap = drawableToBitmap(drawable);
        }

        // The title comes from the "message" key and is null when the data map lacked it.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setAutoCancel(true)
                        .setLargeIcon(bitmap)
                        .setSmallIcon(R.drawable.ic_stat_whistle_v2)
                        .setContentTitle(pushData.getMessage())
                        .setTicker(pushData.getTickerMessage())
                        .setContentText(contentText);

        // 0 gives vibrate and lights, 1 gives sound and lights, and 2 gives all defaults. Any
        // other stored value matches no case, so setDefaults is not called.
        switch (notificationType) {
            case 0: {
                notificationBuilder.setDefaults(
                        Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                break;
            }
            case 1:{
                notificationBuilder.setDefaults(
                        Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                break;
            }
            case 2: {
                notificationBuilder.setDefaults(
                        Notification.DEFAULT_ALL);
                break;
            }
        }


        notificationBuilder.setContentIntent(pendingSchemeIntent);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }
    /**
     * A BitmapDrawable's own bitmap is returned as is. Any other drawable is drawn at its
     * intrinsic size onto a new ARGB_8888 bitmap. A drawable that reports no intrinsic size (-1)
     * makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap (final Drawable drawable)
    {
        if (drawable instanceof BitmapDrawable)
        {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
    /**
     * Stores the token and the current versionCode in one edit. apply writes to disk
     * asynchronously, while reads through the same SharedPreferences see the new values at once.
     */
    private static void setRegistrationId(Context context, String regId) {
        SharedPreferences prefs = getFCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.v(TAG, "Saving regId on app img_version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.apply();
    }

    /**
     * Returns null until a token has been saved after a successful server registration.
     */
    public static String getRegistrationId(Context context) {
        return getFCMPreferences(context).getString(PROPERTY_REG_ID, null);
    }

    private static SharedPreferences getFCMPreferences(Context context) {
        return context.getSharedPreferences("FCM", Context.MODE_PRIVATE);
    }

    /**
     * Reads the versionCode of this app's own package. A NameNotFoundException is rethrown
     * unchecked, so callers get a RuntimeException rather than a default value.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


}
