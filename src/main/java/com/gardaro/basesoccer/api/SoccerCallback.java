/*
 * Adapts OkHttp's Callback to two methods that always run on the main looper through a Handler, so
 * subclasses may touch views directly. A response counts as success only with HTTP 200 and a
 * non-empty body; the body is decoded with Base64Coder, parsed by JSONTokener into T and passed to
 * onSuccess. Every other outcome, including network, decode and parse errors, is recorded in
 * Crashlytics and then passed to onFailure.
 */
package com.gardaro.basesoccer.api;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardaro.basesoccer.util.Base64Coder;
import com.gardaro.basesoccer.util.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONTokener;

public abstract class SoccerCallback<T> implements Callback {
    @Override
    public void onFailure(Call call, final IOException e) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                FirebaseCrashlytics.getInstance().log("W/SoccerCallback: onFailure,body is null, response=" + call.toString());
                FirebaseCrashlytics.getInstance().recordException(e);
                onFailure(e, e.getMessage());
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        String body = null;
        try {
            // A non-200 status is reported as "body is null" even when a body exists.
            if (response.code() == 200 && response.body() != null) {
                // string() reads the whole body and closes it, so it can be read only once.
                body = response.body().string();

                if (StringUtils.isEmpty(body)) {
                    throw new RuntimeException("body is empty");
                } else {
                    final T json = parseResponse(new String(Base64Coder.decode(body)));

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(json);
                        }
                    });
                }
            } else {
                // The body is not read here, so it is closed to free the connection.
                if (response.body() != null) {
                    response.body().close();
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FirebaseCrashlytics.getInstance().log("W/SoccerCallback: onFailure,body is null, response=" + response.toString());
                        RuntimeException e = new RuntimeException("body is null");
                        FirebaseCrashlytics.getInstance().recordException(e);
                        onFailure(e, e.getMessage());
                    }
                });
            }
        } catch (Throwable t) {
            final String finalBody = body;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FirebaseCrashlytics.getInstance().log("W/SoccerCallback: onFailure, response=" + response.toString());
                    FirebaseCrashlytics.getInstance().log("W/SoccerCallback: body=" + finalBody);
                    FirebaseCrashlytics.getInstance().recordException(t);
                    onFailure(t, t.getMessage());
                }
            });
        }
    }

    /**
     * nextValue yields a JSONObject, JSONArray, String, Number, Boolean or JSONObject.NULL,
     * depending on the first token. The cast to T is unchecked, so a T that does not match fails
     * with ClassCastException only when onSuccess receives the value, outside this try.
     */
    private T parseResponse(String body) throws JSONException {
        JSONTokener tokener = new JSONTokener(body);
        return (T) tokener.nextValue();
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(Throwable tr, String errorMessage);

}
