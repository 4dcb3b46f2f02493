// Stand-in for Firebase App Check (not served): keeps the installed provider factory; there is
// no attestation service to ask for a token.
package com.google.firebase.appcheck;

import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

public class FirebaseAppCheck {
	private static final FirebaseAppCheck instance = new FirebaseAppCheck();
	private PlayIntegrityAppCheckProviderFactory factory;

	public static FirebaseAppCheck getInstance() {
		return instance;
	}

	public void installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory factory) {
		this.factory = factory;
	}

	/** Without a provider factory, as the real one does, asking for a token fails. */
	public void getAppCheckToken(boolean forceRefresh) {
		if (factory == null)
			throw new IllegalStateException("no App Check provider installed");
	}
}
