/*
 * Shows team and player ranking web pages for one league, which arrives as a LeagueData in the
 * intent extras. onCreate sets up the title and favorite button, a swipe detector, and a WebView
 * whose clients drive the progress bar, then calls loadData. loadData fetches the two ranking URLs
 * and shows the team page first. The two tab handlers switch between the stored URLs.
 * toggleFavorite sends the current favorite flag to the server and flips it only when the response
 * status is success. A right swipe that starts near the left edge acts like the back button, and
 * onDestroy tears the WebView down.
 */
package com.gardaro.basesoccer.tab.ranking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ryan0822.WebViewHepler.HWebViewClient;
import com.gardaro.basesoccer.MenuActivity;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.TrackedFragmentActivity;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.list.LeagueListActivity;
import com.gardaro.basesoccer.model.LeagueData;
import com.gardaro.basesoccer.util.GAUtil;
import com.gardaro.basesoccer.widget.SwipeGestureListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingDetailActivity extends TrackedFragmentActivity {

    private LeagueData leagueData;
    /**
     * The handler is created with the activity, on the main thread, so runnables posted from
     * network callbacks update views on the UI thread.
     */
    private Handler handler = new Handler();
    private WebView webView;
    private ProgressBar progressbar;
    /**
     * Both links start empty, so the ranking tab buttons do nothing until loadData has stored real
     * URLs.
     */
    private String teamLink = "";
    private String playerLink = "";

    /**
     * The x position of the latest ACTION_DOWN, in pixels. handleSwipeEnd uses it to tell whether
     * the swipe began near the left edge.
     */
    private float initialTouchX = 0;
    private static final int LEFT_EDGE_THRESHOLD = 100;
    public static final float SWIPE_THRESHOLD = 300;

    private class RankingWebViewClient extends HWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown when each page starts and hidden when it finishes, so it also
            // appears when switching tabs or following links inside the page.
            progressbar.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressbar.setVisibility(View.GONE);
        }
    }

    private class RankingWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebView reports progress from 0 to 100, which suits the bar's default maximum.
            progressbar.setProgress(newProgress);
        }
    }

    private GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ranking_detail);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            leagueData = (LeagueData) bundle.getSerializable("leagueData");
            if ( leagueData != null ) {
                // For leagues whose name starts with this prefix, the favorite button's width is
                // set to zero, which hides it while keeping its place in the RelativeLayout.
                if ( leagueData.getLeagueName().startsWith("나이키")) {
                    RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) findViewById(R.id.favoriteBtn).getLayoutParams();
                    params.width = 0;
                    findViewById(R.id.favoriteBtn).setLayoutParams(params);
                }

                String title = leagueData.getFullName();
                ((TextView) findViewById(R.id.leagueTitle)).setText(title);
                Button btn = (Button) findViewById(R.id.favoriteBtn);
                // The button state comes from isInterestLeague(), and toggles follow isCheer(),
                // which starts from it as in LeagueListActivity.
                leagueData.setIsCheer(leagueData.isInterestLeague());
                if ( leagueData.isInterestLeague() ) {
                    btn.setBackgroundResource(R.drawable.btn_favorite_on);
                } else {
                    btn.setBackgroundResource(R.drawable.btn_favorite_off);
                }

            }
        }

        // Only the end of a swipe matters here. The left and right callbacks are empty, and the
        // final distance goes to handleSwipeEnd.
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(new SwipeGestureListener.SwipeCallback() {
            @Override
            public void onSwipeLeft(float distance) {

            }

            @Override
            public void onSwipeRight(float distance) {

            }

            @Override
            public void onSwipeEnd(float distance) {
                RankingDetailActivity.this.handleSwipeEnd(distance);
            }
        }));

        // progressbar must be set before the WebView clients can fire, because both clients write
        // to it.
        progressbar = (ProgressBar) findViewById(R.id.webProgress);
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript and DOM storage are enabled before the first URL is loaded, so the ranking
        // pages load with these settings.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new RankingWebViewClient());
        webView.setWebChromeClient(new RankingWebChromeClient());

        loadData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch passes through here before child views, including the WebView, get it. That
        // lets the swipe detector see gestures made over the page, while the event is still passed
        // on unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialTouchX = event.getX();
        }
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    // 화면 왼쪽 가장자리에서 시작한 오른쪽 스와이프면 뒤로 가기
    private void handleSwipeEnd(float distance) {
        // Swipes that start more than 100 pixels from the left edge are ignored. The two checks
        // below together mean the distance must be greater than 300. For example, a down at x=80
        // with distance 350 goes back, distance -400 does not, and a down at x=150 is ignored
        // whatever the distance.
        if (initialTouchX > LEFT_EDGE_THRESHOLD) return;
        if (Math.abs(distance) > SWIPE_THRESHOLD && distance > 0) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, removed from its parent and then destroyed. The field is then
        // nulled so that later network callbacks can see the view is gone.
        if(webView != null){
            webView.stopLoading();
            webView.clearCache(true);
            webView.destroyDrawingCache();
            if(webView.getParent() != null){
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public void loadData() {
        // Needs leagueData to have been read from the intent in onCreate. On network failure
        // nothing is shown, and the WebView stays blank.
        SoccerApplication.getInstance().getNetwork().rankingLink(leagueData.getLeagueId(), new SoccerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    onDataLoadComplete(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    private void onDataLoadComplete(JSONObject rankingData) throws JSONException {
        // The response must contain both "team" and "player" strings. If either is missing, the
        // exception is only printed and both links keep their previous values.
        teamLink = rankingData.getString("team");
        playerLink = rankingData.getString("player");

        // The team ranking is shown first, unless onDestroy has already nulled the WebView. The view
        // is null because this call is not from a click.
        if (webView != null) {
            viewTeamRanking(null);
        }
    }

    public void viewTeamRanking(View view) {
        // Logs an analytics click, then shows the team tab as selected by making its label white
        // and dimming the player label.
        GAUtil.logEvent("ranking", "ranking", "click", "team", 0L);
        // 버튼 상태 변경
        TextView teamRankBtn = (TextView) findViewById(R.id.teamRank);
        TextView playerRankBtn = (TextView) findViewById(R.id.playerRank);

        teamRankBtn.setTextColor(getResources().getColor(R.color.white));
        playerRankBtn.setTextColor(getResources().getColor(R.color.c_999999));

        // 팀별 순위 로딩
        if ( !teamLink.trim().equalsIgnoreCase("") ) {
            webView.loadUrl(teamLink);
        }
    }

    public void viewPersonRanking(View view) {
        // Mirrors viewTeamRanking for the player tab: it logs the click, swaps the label colors
        // and loads playerLink only when it is non-blank.
        GAUtil.logEvent("ranking", "ranking", "click", "player", 0L);
        // 버튼 상태 변경
        TextView teamRankBtn = (TextView) findViewById(R.id.teamRank);
        TextView playerRankBtn = (TextView) findViewById(R.id.playerRank);

        teamRankBtn.setTextColor(getResources().getColor(R.color.c_999999));
        playerRankBtn.setTextColor(getResources().getColor(R.color.white));

        // 선수별 순위 로딩
        if ( !playerLink.trim().equalsIgnoreCase("") ) {
            webView.loadUrl(playerLink);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    public void toggleFavorite(View view) {
        // Sends the flag as it is before the toggle. When the response status equals "SUCCESS",
        // ignoring case, the flag flips and the button is redrawn. For example, true is sent, the
        // status is success, the flag becomes false and the off icon is shown. Any other status, a
        // parse error or a network failure leaves both the flag and the button unchanged.
        SoccerApplication.getInstance().getNetwork().setFavoriteLeague(leagueData.isCheer(), leagueData.getLeagueId(), new SoccerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String status = response.getString("status");

                    if (status.equalsIgnoreCase("SUCCESS")) {
                        leagueData.setIsCheer(!leagueData.isCheer());

                        handler.post(new Runnable() {
                            public void run() {
                                RankingDetailActivity.this.setFavoriteBtnStatus(leagueData.isCheer());
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    private void setFavoriteBtnStatus(Boolean isOn){
        Button btnFavorite = (Button) findViewById(R.id.favoriteBtn);
        // The background drawable alone shows the favorite state; the button has no separate
        // checked state.
        btnFavorite.setBackgroundResource(isOn ? R.drawable.btn_favorite_on : R.drawable.btn_favorite_off);
    }

    public void league(View view){
        // Opens the league list screen for this league, passing the same LeagueData under
        // "leagueData".
        Intent intent = new Intent(this, LeagueListActivity.class);
        intent.putExtra("leagueData", leagueData);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens MenuActivity and is consumed. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
