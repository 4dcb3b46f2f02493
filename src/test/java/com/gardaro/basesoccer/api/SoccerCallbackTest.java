/*
 * Feeds hand-built OkHttp responses straight into a SoccerCallback and records which of onSuccess
 * or onFailure fires. A good body is Base64-encoded JSON. Results are awaited rather than read at
 * once, since delivery may not be immediate.
 */
package com.gardaro.basesoccer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gardaro.host.Await;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoccerCallbackTest {
	private JSONObject success;
	private String failure;

	/**
	 * The anonymous callback stores each result in a field, so the tests can poll it.
	 */
	private final SoccerCallback<JSONObject> callback = new SoccerCallback<JSONObject>() {
		@Override
		public void onSuccess(JSONObject data) {
			success = data;
		}

		@Override
		public void onFailure(Throwable tr, String errorMessage) {
			failure = errorMessage;
		}
	};

	private static Response response(int code, String body) {
		// Only code and body matter here; the request, protocol and message are just what
		// Response.Builder needs to build.
		return new Response.Builder().request(new Request.Builder().url("http://soccer-api.example:20000/api/info.yam").build())
				.protocol(Protocol.HTTP_1_1).code(code).message("x")
				.body(ResponseBody.create(body, MediaType.get("text/plain"))).build();
	}

	@Test
	public void base64JsonBodyReachesOnSuccess() throws Exception {
		// The UTF-8 JSON is encoded as Base64, the form the callback decodes.
		String body = Base64.getEncoder().encodeToString("{\"status\":\"성공\"}".getBytes(StandardCharsets.UTF_8));
		callback.onResponse(null, response(200, body));
		Await.until(() -> success != null);
		assertEquals("성공", success.getString("status"));
		assertNull(failure);
	}

	@Test
	public void otherCodesAndEmptyBodiesReachOnFailure() throws Exception {
		// A 404 fails with "body is null" even though a body is present, so the status code is
		// checked before the body is read.
		callback.onResponse(null, response(404, "e30="));
		Await.until(() -> failure != null);
		assertEquals("body is null", failure);

		// Reset so the next wait sees the new failure and not the old one.
		failure = null;
		// A 200 whose body is only whitespace fails as empty, and onSuccess is never called.
		callback.onResponse(null, response(200, " "));
		Await.until(() -> failure != null);
		assertEquals("body is empty", failure);
		assertNull(success);
	}
}
