/*
 * Entry activity that immediately starts SplashActivity. The splash class is found by name under
 * the application's package. The start uses no transition animation, and NO_HISTORY keeps the
 * splash off the back stack.
 */
package com.gardaro.basesoccer;

import android.content.Intent;
import android.os.Bundle;

public class SchemeActivity extends TrackedFragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			Class<?> cls = Class.forName(SoccerApplication.getContext().getPackageName() + ".SplashActivity");
			Intent intent = new Intent(SchemeActivity.this, cls);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	        startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
