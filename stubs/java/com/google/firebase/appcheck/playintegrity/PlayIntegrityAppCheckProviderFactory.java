// Stand-in for Firebase App Check's Play Integrity provider factory (not served).
package com.google.firebase.appcheck.playintegrity;

public class PlayIntegrityAppCheckProviderFactory {
	private static final PlayIntegrityAppCheckProviderFactory instance = new PlayIntegrityAppCheckProviderFactory();

	public static PlayIntegrityAppCheckProviderFactory getInstance() {
		return instance;
	}
}
