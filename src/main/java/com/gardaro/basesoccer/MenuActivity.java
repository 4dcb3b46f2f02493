/*
 * Menu screen that slides in and sends the user back to a chosen tab of MainActivity. onCreate
 * moves the menu container up 150 pixels into place over 300 ms and keeps the final position. The
 * Menu key and hide both close the screen through the back action. Each menuN method starts
 * MainActivity with "tab" set to N, and the CLEAR_TOP and SINGLE_TOP flags make an existing
 * MainActivity in the task receive it in onNewIntent, which calls selectTab.
 */
package com.gardaro.basesoccer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 메뉴 화면
 */
public class MenuActivity extends TrackedFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		LinearLayout menuWrap = (LinearLayout) findViewById(R.id.menuWrap);
		
		AnimationSet as = new AnimationSet(true);
		as.setFillAfter(true);
		// Arguments are from-X, to-X, from-Y, to-Y in pixels, so only the vertical position
		// changes, from 150 down to 0.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 150, 0);
		ta.setFillAfter(true);
		ta.setDuration(300);
		as.addAnimation(ta);
		menuWrap.startAnimation(as);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Pressing the Menu key again closes the menu, the same as Back.
			onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 메뉴 닫기
	 * @param v
	 */
	public void hide(View v) {
		onBackPressed();
	}
	
	public void menu1(View v) {
		Log.d("VVVVVVVVVV", "VVVVVVVVVVVV");
		Intent intent = new Intent(MenuActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// 1-based tab number: 1 selects index 0 (Home) in MainActivity.selectTab.
		intent.putExtra("tab", 1);
		startActivity(intent);
	}
	
	public void menu2(View v) {
		Intent intent = new Intent(MenuActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("tab", 2);
		startActivity(intent);
	}

	public void menu3(View v) {
		Intent intent = new Intent(MenuActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("tab", 3);
		startActivity(intent);
	}

	public void menu4(View v) {
		Intent intent = new Intent(MenuActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("tab", 4);
		startActivity(intent);
	}
	
	public void menu5(View v) {
		Intent intent = new Intent(MenuActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("tab", 5);
		startActivity(intent);
	}
}
