/*
 * Wraps the NotificationChannel constructor in one static call that is marked as requiring API 26
 * (Android O), so callers must check the SDK level first.
 */
package com.gardaro.basesoccer;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class NotificationChannelFactory {

        @RequiresApi(api = Build.VERSION_CODES.O)
        @NonNull
        public static NotificationChannel create(@NonNull String id, @NonNull CharSequence name, int importance) {
            return new NotificationChannel(id, name, importance);
        }
    }
