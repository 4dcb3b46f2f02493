/*
 * Holds the text of a push message plus a payload given as a JSON string, which setPayload decodes
 * with Gson into the inner Payload class. getTickerMessage joins the main and sub messages for
 * display.
 */
package com.gardaro.basesoccer.model;

import com.google.gson.Gson;
import com.gardaro.basesoccer.util.StringUtils;

public class PushData {
	private String message;
	private String subMessage;
	private Payload payload;

	public String getMessage() {
		return message;
	}

	public Payload getPayload() {
		return payload;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPayload(String payload) {
		// Decodes the JSON string into Payload. With no annotations, the JSON keys must match the
		// field names type, date and gameKey.
		this.payload = new Gson().fromJson(payload, Payload.class);
	}

	public void setSubMessage(String subMessage) {
		this.subMessage = subMessage;
	}

	public String getSubMessage() {
		return subMessage;
	}

	/**
	 * Appends the sub message on a new line only when StringUtils.isEmpty reports it is not empty.
	 * For example, "Goal" and "2-1" give "Goal\n2-1".
	 */
	public String getTickerMessage(){
		String message = getMessage();
		String subMessage = getSubMessage();

		if(!StringUtils.isEmpty(subMessage)){
			message += "\n" + subMessage;
		}
		return message;
	}

	public class Payload {
		private String type;
		private String date;
		private String gameKey;

		public String getType() {
			return type;
		}

		public String getDate() {
			return date;
		}

		public String getGameKey() {
			return gameKey;
		}
	}
}
