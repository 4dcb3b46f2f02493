/*
 * Drives a horizontal swipe-to-change-date gesture. The host forwards each touch event to
 * onDispatchTouchEvent, which decides swipe mode and feeds a GestureDetector built on
 * SwipeGestureListener. Its callbacks slide the left or right date label in from offscreen in
 * proportion to the drag. At the end, they ask the Callback for the previous date, the next date
 * or a back action. The labels show the neighbouring value of the Calendar field dateType around
 * the callback's current date. On up or cancel, the labels slide out, are hidden and get fresh
 * text.
 */
package com.gardaro.basesoccer.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.widget.SwipeGestureListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SwipeDateHelper {
    /**
     * Touches starting this close (in pixels) to the left edge count as edge touches when isBack
     * is set. They suppress the labels, and a rightward end triggers back.
     */
    private static final int LEFT_EDGE_THRESHOLD = 100;

    /**
     * A swipe must end beyond this distance to change the date. It also caps label travel, so a
     * 300 px drag brings a label fully in.
     */
    public static final float SWIPE_THRESHOLD = 300f;
    public static final float SWIPE_MAX_DISTANCE = SWIPE_THRESHOLD;
    /**
     * Labels rest 300 px outside their side; moveArrow slides them toward 0.
     */
    private static final float LEFT_ARROW_OUTSIDE_X = -SWIPE_MAX_DISTANCE;
    private static final float RIGHT_ARROW_OUTSIDE_X = SWIPE_MAX_DISTANCE;
    private static final float LEFT_ARROW_DEFAULT_X = 0f;
    private static final float RIGHT_ARROW_DEFAULT_X = 0f;

    private final View leftDateView;
    private final View rightDateView;
    private final TextView leftDateText;
    private final TextView rightDateText;
    private final ImageView leftArrow;
    private final ImageView rightArrow;
    private final Callback callback;
    private final GestureDetector gestureDetector;
    private final Handler handler = new Handler();
    private final int dateType;
    /**
     * Direction lock: whichever flag is set first blocks the other until up or cancel, so one
     * gesture moves only one label.
     */
    private boolean isSwipingLeft = false;
    private boolean isSwipingRight = false;
    private boolean isBack;
    /**
     * Must match the callback's date string. A replacement takes effect at the next
     * updateSwipeText.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Set once a drag is clearly horizontal. It decides whether events are consumed and whether a
     * swipe end may change the date.
     */
    private boolean isSwipeMode = false;
    private float initialTouchX = 0f;
    private float startX;
    private float startY;


    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * Shows both labels for a second, then fades each out over 600 ms. Alpha is restored to 1
     * after hiding so the next swipe shows them opaque.
     */
    public void setPreview() {
        leftDateView.setVisibility(View.VISIBLE);
        rightDateView.setVisibility(View.VISIBLE);

        leftDateView.postDelayed(() ->
                leftDateView.animate()
                        .alpha(0f)
                        .setDuration(600)
                        .withEndAction(() -> {
                            leftDateView.setVisibility(View.GONE);
                            leftDateView.setAlpha(1f);
                        })
                        .start(), 1000);

        rightDateView.postDelayed(() ->
                rightDateView.animate()
                        .alpha(0f)
                        .setDuration(600)
                        .withEndAction(() -> {
                            rightDateView.setVisibility(View.GONE);
                            rightDateView.setAlpha(1f);
                        })
                        .start(), 1000);
    }

    public interface Callback {
        void onSwipeToPreviousDate();
        void onSwipeToNextDate();
        void backPressed();
        String getCurrentDateString();
        void cancelClick(MotionEvent event);
    }

    /**
     * Both views need swipeDateText and swipeArrow children. The texts are used without null
     * checks; the arrows are checked. The callback must already supply a date, because
     * updateSwipeText runs before the constructor returns.
     */
    public SwipeDateHelper(Context context,
                           View leftDateView,
                           View rightDateView,
                           int dateType,
                           boolean klChk,
                           boolean isBack,
                           Callback callback) {
        this.leftDateView = leftDateView;
        this.rightDateView = rightDateView;
        this.leftDateText = leftDateView.findViewById(R.id.swipeDateText);
        this.rightDateText = rightDateView.findViewById(R.id.swipeDateText);
        this.leftArrow = leftDateView.findViewById(R.id.swipeArrow);
        this.rightArrow = rightDateView.findViewById(R.id.swipeArrow);

        this.callback = callback;

        this.dateType = dateType;
        this.isBack = isBack;

        if (klChk) {
            if (leftArrow != null) {
                leftArrow.setImageResource(R.drawable.btn_swipe_left_kl);
            }
            if (rightArrow != null) {
                rightArrow.setImageResource(R.drawable.btn_swipe_right_kl);
            }
        }

        leftDateView.setVisibility(View.GONE);
        rightDateView.setVisibility(View.GONE);

        // A leftward drag reveals the right (next) label, and a rightward drag reveals the left
        // (previous) label.
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(new SwipeGestureListener.SwipeCallback() {
            @Override
            public void onSwipeLeft(float distance) {
                // An edge touch in back mode shows no label, leaving the gesture to the back check
                // in handleSwipeEnd.
                if (initialTouchX <= LEFT_EDGE_THRESHOLD && isBack) return;
                if (!isSwipingRight) {
                    isSwipingLeft = true;
                    moveArrow(rightDateView, distance);
                }
            }

            @Override
            public void onSwipeRight(float distance) {
                if (initialTouchX <= LEFT_EDGE_THRESHOLD && isBack) return;
                if (!isSwipingLeft) {
                    isSwipingRight = true;
                    moveArrow(leftDateView, distance);
                }
            }

            @Override
            public void onSwipeEnd(float distance) {
                handleSwipeEnd(distance);
            }
        }));

        updateSwipeText();
    }

    /**
     * Must see every event of the stream. Returns true in swipe mode so the host treats the event
     * as consumed. The detector gets every event either way, so its gesture state stays whole.
     */
    public boolean onDispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialTouchX = event.getX();
        }
        float dx, dy;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                isSwipeMode = false; // 스와이프 모드 초기화
                break;
            case MotionEvent.ACTION_MOVE:
                dx = event.getX() - startX;
                dy = event.getY() - startY;

                // Example: dx 20 with dy 10 enters swipe mode; dx 20 with dy 25 does not. Once
                // set, it stays until the next down.
                if (Math.abs(dx) > 15 && Math.abs(dx) > Math.abs(dy)) {
                    isSwipeMode = true; // 스와이프 모드로 전환
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lock is cleared and the labels start sliding out before this event reaches
                // the detector. isSwipeMode is kept until the next down.
                resetSwipeState();
                resetArrows();
                break;
        }

        // 스와이프 모드일 때만 이벤트 소비
        if (isSwipeMode) {
            gestureDetector.onTouchEvent(event);
            return true; // 이벤트 소비
        }

        gestureDetector.onTouchEvent(event);
        return false; // 기존 동작 유지
    }

    /**
     * Example with YEAR: "20240301" gives labels 2023 and 2024 plus one, i.e. 2025.
     */
    public void updateSwipeText() {
        String today = callback.getCurrentDateString();

        Log.d("날짜", today);
        Log.d("타입", String.valueOf(dateType));

        try {
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(dateFormat.parse(today));
            // dateType is a Calendar field. MONTH is zero-based, hence the +1; for a January date
            // the labels read 12 and 2. Other fields show their raw value, e.g. DATE on the 1st
            // shows the previous month's last day.
            calendar.add(dateType, -1);
            int dateTypePrev;
            if(dateType == Calendar.MONTH){
                dateTypePrev = calendar.get(Calendar.MONTH) + 1;
            }else{
                dateTypePrev = calendar.get(dateType);
            }

            Log.d("날짜Prev", String.valueOf(dateTypePrev));

            // Re-parsing makes the +1 count from today. Without it, the decremented calendar would
            // make the next label equal today.
            calendar.setTime(dateFormat.parse(today));
            calendar.add(dateType, 1);

            int dateTypeNext;
            if(dateType == Calendar.MONTH){
                dateTypeNext = calendar.get(Calendar.MONTH) + 1;
            }else{
                dateTypeNext = calendar.get(dateType);
            }
            Log.d("날짜Next", String.valueOf(dateTypeNext));

            leftDateText.setText(String.valueOf(dateTypePrev));
            rightDateText.setText(String.valueOf(dateTypeNext));
        } catch (ParseException e) {
            // Fixed words for previous and next are used when the date string does not fit
            // dateFormat.
            leftDateText.setText("이전");
            rightDateText.setText("다음");
        }
    }

    private void resetSwipeState() {
        isSwipingLeft = false;
        isSwipingRight = false;
    }

    /**
     * A positive distance means rightward. The edge-back check runs before the swipe-mode check,
     * so it can fire without swipe mode. Otherwise -350 asks for the next date, +350 for the
     * previous one, and 250 does nothing.
     */
    private void handleSwipeEnd(float distance) {
        if (initialTouchX < LEFT_EDGE_THRESHOLD && distance > 0 && isBack) {
            callback.backPressed();
            return;
        }
        if (!isSwipeMode) return;

        if (Math.abs(distance) > SWIPE_THRESHOLD) {
            if (distance < 0) {
                callback.onSwipeToNextDate();
            } else {
                callback.onSwipeToPreviousDate();
            }
        }
    }

    /**
     * Example: distance 150 gives progress 0.5, so the left label sits at -150 and the right at
     * 150. A distance of 450 is capped, giving 0.
     */
    private void moveArrow(View target, float distance) {
        float limitedDistance = Math.min(Math.abs(distance), SWIPE_MAX_DISTANCE);
        float progress = limitedDistance / SWIPE_MAX_DISTANCE;

        target.setVisibility(View.VISIBLE);
        if (target == leftDateView)
            target.setTranslationX(LEFT_ARROW_OUTSIDE_X + (SWIPE_MAX_DISTANCE * progress));
        else
            target.setTranslationX(RIGHT_ARROW_OUTSIDE_X - (SWIPE_MAX_DISTANCE * progress));
    }

    private void resetArrows() {
        leftDateView.animate().translationX(LEFT_ARROW_OUTSIDE_X).setDuration(200);
        rightDateView.animate().translationX(RIGHT_ARROW_OUTSIDE_X).setDuration(200);
        // Runs after the 200 ms slide so hiding doesn't cut the animation. The text is refreshed
        // to whatever date the callback now reports.
        handler.postDelayed(() -> {
            leftDateView.setVisibility(View.GONE);
            rightDateView.setVisibility(View.GONE);
            updateSwipeText();
        }, 200);
    }
}
