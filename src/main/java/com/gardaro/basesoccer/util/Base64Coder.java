package com.gardaro.basesoccer.util;

import android.util.Base64;

/**
 * Decodes the API's Base64 bodies.
 */
public class Base64Coder {
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
