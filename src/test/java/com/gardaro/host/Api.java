package com.gardaro.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.api.AbstractApi;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.stub.ApiServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;

/** Makes one call through the app's API client against the stand-in and waits for its answer. */
public final class Api {
	private Api() {
	}

	public static void start() {
		try {
			ApiServer.start();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs an action while the API can't be reached, as when the device is offline. */
	public static void offline(Runnable action) {
		OkHttpClient client = client();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		// Open connections would still reach the stand-in.
		client.connectionPool().evictAll();
		try {
			action.run();
			// Calls made offline end offline.
			idle();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Waits until no call of the app's client is running and their answers have been handled. */
	public static void idle() {
		OkHttpClient client = client();
		Await.until(() -> client.dispatcher().runningCallsCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static OkHttpClient client() {
		try {
			Field field = AbstractApi.class.getDeclaredField("client");
			field.setAccessible(true);
			return (OkHttpClient) field.get(SoccerApplication.getInstance().getNetwork());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static <T> T call(Consumer<SoccerCallback<T>> request) {
		Object[] answer = new Object[1];
		request.accept(new SoccerCallback<T>() {
			@Override
			public void onSuccess(T data) {
				answer[0] = data;
			}

			@Override
			public void onFailure(Throwable tr, String errorMessage) {
				answer[0] = new AssertionError(errorMessage, tr);
			}
		});
		Await.until(() -> answer[0] != null);
		if (answer[0] instanceof AssertionError)
			throw (AssertionError) answer[0];
		@SuppressWarnings("unchecked")
		T data = (T) answer[0];
		return data;
	}
}
