/*
 * Shows a full-screen splash image for at least minimumDelay milliseconds, then opens
 * MainActivity. onCreate records the start time first, scales the image to cover the view, and
 * starts a background thread that polls the clock. When the delay has passed, that thread signals
 * a main-thread handler, which launches the main screen without animation.
 */
package com.gardaro.KLeague;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.gardaro.basesoccer.MainActivity;

import java.util.Calendar;

public class SplashActivity extends Activity {
	
	private Thread th;
	private Handler handler;
	long startTime;
	int minimumDelay = 1500;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		/* startTime 을 측정하고, 최소 딜레이타임(1.5초)와 비교하여 delay를 준다. */
		startTime = Calendar.getInstance().getTimeInMillis();
		
		setContentView(R.layout.splash);
		findViewById(R.id.splash_wrap).setBackgroundColor(Color.BLACK);
		
		adjustImageCrop();
		initialize();
	}
	
	
	// 스플래시 이미지를 뷰에 꽉 차게 확대하고 가로 중앙에 맞춘다
	private void adjustImageCrop() {
	    final ImageView imageView = findViewById(R.id.imageView1);
	
	    // Posted so it runs after layout, when the view has a real size; before layout, getWidth
	    // and getHeight can still be zero.
	    imageView.post(() -> {
	        Drawable drawable = imageView.getDrawable();
	        if (drawable == null) return;
	
	        // 이미지 원본 크기
	        int imageWidth = drawable.getIntrinsicWidth();
	        int imageHeight = drawable.getIntrinsicHeight();
	
	        // ImageView 크기
	        int viewWidth = imageView.getWidth();
	        int viewHeight = imageView.getHeight();
	
	        if (imageWidth == 0 || imageHeight == 0 || viewWidth == 0 || viewHeight == 0) return;
	
	        // 이미지가 뷰를 채우기 위한 스케일 (centerCrop 기준)
	        float scale = Math.max(
	                (float) viewWidth / imageWidth,
	                (float) viewHeight / imageHeight
	        );
	
	        // 스케일 적용 후 이미지 너비
	        float scaledWidth = imageWidth * scale;
	
	        // 가로 중앙에 오도록 translate 오프셋 조정
	        float translateX = -((scaledWidth - viewWidth) / 2f);
	
	        // MATRIX 직접 설정
	        Matrix matrix = new Matrix();
	        // Example: a 2000x2000 image in a 1080x1920 view gives scale max(0.54, 0.96) = 0.96
	        // and scaled width 1920, so translateX = -(1920-1080)/2 = -420, which centres it
	        // horizontally.
	        matrix.setScale(scale, scale);
	        if (scaledWidth > viewWidth) {
	            matrix.postTranslate(translateX, 0);
	        }
	
	        // Without the MATRIX scale type, the view ignores the custom matrix.
	        imageView.setScaleType(ImageView.ScaleType.MATRIX);
	        imageView.setImageMatrix(matrix);
	    });
	}
	
	
	
	private void initialize() {
		handler = new Handler(){
			@Override
			public void handleMessage( Message msg ){
				Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
				
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				SplashActivity.this.startActivityForResult(mainIntent, 0);
			}
		};
		th = new Thread( () -> {
			// Wakes every 100 ms until the minimum delay has passed; an interrupt only prints a
			// trace, and the loop keeps waiting.
			while (Calendar.getInstance().getTimeInMillis() <= (startTime + minimumDelay)) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The handler was created in onCreate, so handleMessage runs on the main thread, where
			// starting an activity is allowed.
			handler.sendEmptyMessage(0);
		});
		th.start();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
}
