/*
 * Base screen for game lists paged one month at a time, keeping the shown month in cMonth as a
 * "yyyyMM" string. Buttons, swipes, refresh and onResume all route into loadData with that month;
 * loadData does nothing here, and subclasses fill it in. Subclasses must set cMonth before
 * onResume runs and must call setUpSwipe before the first touch, because dispatchTouchEvent uses
 * swipeHelper. Tapping a game opens the detail screen with the subclass's request code, and a
 * refresh result from that screen reloads the month.
 */
package com.gardaro.basesoccer.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardaro.basesoccer.AdListActivity;
import com.gardaro.basesoccer.P;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.adapter.SeparatedListAdapter;
import com.gardaro.basesoccer.adv.AdvManager;
import com.gardaro.basesoccer.detailView.GameDetailViewActivity;
import com.gardaro.basesoccer.model.GameData;
import com.gardaro.basesoccer.util.DateUtil;
import com.gardaro.basesoccer.util.SwipeDateHelper;

import java.util.Calendar;

import org.json.JSONArray;

public abstract class DateListBaseActivity extends AdListActivity implements AdapterView.OnItemClickListener, SwipeDateHelper.Callback {

    protected String cMonth;
    protected JSONArray gameData;
    protected SeparatedListAdapter adapter;
    protected ListView listview;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private SwipeDateHelper swipeHelper;

    /**
     * Created while the activity is constructed, so it posts to that thread's looper; subclasses
     * use it to run UI updates.
     */
    final Handler handler = new Handler();
    protected View listFooterView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the foreground, including the first start
        // right after onCreate.
        loadData(cMonth);
    }
    protected void setUpSwipe() {
        final View leftDateView = findViewById(R.id.leftDateView);
        final View rightDateView = findViewById(R.id.rightDateView);
        // Swipes step by Calendar.MONTH, and the helper reports back through this activity's
        // SwipeDateHelper.Callback methods.
        swipeHelper = new SwipeDateHelper(this, leftDateView, rightDateView, Calendar.MONTH, getPackageName().equals("com.gardaro.KLeague"), true, this);
    }

    protected void setTitle(String title) {
        TextView teamTitle = (TextView) findViewById(R.id.teamTitle);
        teamTitle.setText(title);
    }

    protected void setMonth(String month) {
        TextView monthTitle = (TextView) findViewById(R.id.monthTitle);
        // For "202403", the text is the year "2024", its suffix, 3 (parseInt drops the leading
        // zero) and the month suffix. The string needs at least five characters, or substring
        // throws.
        monthTitle.setText(month.substring(0, 4) + "년 " + Integer.parseInt(month.substring(4)) + "월");
    }

    public void back(View view) {
        onBackPressed();
    }

    public void prev(View view) {
        // Calendar handles the year rollover: "202401" minus one month becomes "202312".
        Calendar cal = DateUtil.CalendarFromString(cMonth, "yyyyMM");
        cal.add(Calendar.MONTH, -1);
        cMonth = DateUtil.StringFromCalendar(cal, "yyyyMM");
        setMonth(cMonth);
        loadData(cMonth);
    }

    public void next(View view) {
        Calendar cal = DateUtil.CalendarFromString(cMonth, "yyyyMM");
        cal.add(Calendar.MONTH, 1);
        cMonth = DateUtil.StringFromCalendar(cal, "yyyyMM");
        setMonth(cMonth);
        loadData(cMonth);
    }

    /**
     * Does nothing by default; subclasses override it to fetch and show the month.
     */
    public void loadData(String month) {}

    protected String getNowMonthString() {
        Calendar cal = Calendar.getInstance();
        return DateUtil.StringFromCalendar(cal, "yyyyMM");
    }

    /**
     * Inflated once and cached, so each call returns the same footer view. Subclasses that read
     * listFooterView directly depend on this having been called first.
     */
    protected View getListFooterView() {
        if (listFooterView == null) {
            listFooterView = getLayoutInflater().inflate(R.layout.home_item_footer, null);
        }
        return listFooterView;
    }

    protected void showAlertNoGame() {
        RelativeLayout noGameView = (RelativeLayout) findViewById(R.id.teamAlertNoGame);
        noGameView.setVisibility(View.VISIBLE);
    }

    protected void hideAlertNoGame() {
        RelativeLayout noGameView = (RelativeLayout) findViewById(R.id.teamAlertNoGame);
        noGameView.setVisibility(View.GONE);
    }

    public void scrollToTop(View view) {
        listview.setSelection(0);
    }

    public void refreshData(View view) {
        loadData(cMonth);
    }

    /**
     * onItemClick in list Item
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Rows whose item is null are ignored; every other row's item is cast to GameData.
        if (adapter.getAdapter().getItem(position) == null)
            return;

        GameData gameData = (GameData) adapter.getAdapter().getItem(position);
        Intent intent = new Intent(this, GameDetailViewActivity.class);
        intent.putExtra("gameData", gameData);
        startActivityForResult(intent, getRequestCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CODE_REFRESH from the detail screen triggers a reload.
        if (resultCode == P.RESULT_CODE_REFRESH) {
            loadData(cMonth);
        }
    }

    public abstract int getRequestCode();

    @Override
    protected String getAdamClientId() {
        return getResources().getString(R.string.AD_TYPE_NONE);
    }

    @Override
    protected AdvManager.AdType getAdType() {
        return AdvManager.AdType.AD_TYPE_NONE;
    }

    @Override
    protected String getGamekey() {
        return "";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the swipe helper claims the gesture, a copy of the event marked ACTION_CANCEL goes
        // down the normal chain so that views tracking the touch stop. The copy is then recycled,
        // and the original event never reaches those views.
        if (swipeHelper.onDispatchTouchEvent(ev)) {
            MotionEvent cev = MotionEvent.obtain(ev);
            cev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cev);
            cev.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getCurrentDateString() {
        // Day "01" is appended so the helper gets a full date: "202403" gives "20240301".
        return cMonth + "01";
    }

    @Override
    public void onSwipeToNextDate() {
        next(listview);
    }

    @Override
    public void onSwipeToPreviousDate() {
        prev(listview);
    }

    @Override
    public void cancelClick(MotionEvent ev) {
        // Feeds the event back through dispatchTouchEvent, so the swipe helper sees it again
        // before the views do.
        dispatchTouchEvent(ev);
    }

    @Override
    public void backPressed() {
        onBackPressed();
    }
}
