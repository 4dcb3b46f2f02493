/*
 * Shows one ad banner inside a parent ViewGroup and replaces it on a timer. Construction asks the
 * server for ad HTML for the slot. Non-empty HTML is rendered in a WebView, while a failure, empty
 * HTML or AD_TYPE_NONE falls back to an SDK BannerAdView built on the main thread. A one-shot
 * Timer posts to handler every 45 s; the posted runnable removes the current view, loads a new one
 * and schedules the next tick, until destroy cancels the timer and removes the view. The static
 * loadTime is shared by all instances and throttles loads through canRefresh.
 */
package com.gardaro.basesoccer.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.adfit.ads.ba.BannerAdView;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.api.SoccerCallback;
import com.gardaro.basesoccer.util.LinkUtil;
import com.gardaro.basesoccer.util.UIUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvManager {
    private static final String TAG = "AdvManager";

    /**
     * Seconds between refreshes; it sets the SDK banner's own request interval and the Timer delay
     * of 45 * 1000 = 45000 ms.
     */
    private static final int REFRESH_INTERVAL = 45;

    /**
     * Static, so it is shared by every AdvManager: a load by any instance starts the 500 ms window
     * that canRefresh checks for all of them. It starts at 0, so the first check passes.
     */
    private static long loadTime;
    /**
     * Created with no looper argument, so it binds to the thread that runs the constructor, and
     * the refresh runnable runs there; the constructor must therefore run on a looper thread such
     * as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Null means no refresh is pending; the posted refresh runnable checks this before doing
     * anything.
     */
    private Timer timer;

    private String mClientId;
    private AdType mAdType;
    private String mGameKey;

    private View mAdView;
    private Context mContext;
    private ViewGroup mParent;

    public AdvManager(Context context, ViewGroup parent, String clientId, AdType adType, String gameKey) {
        this.mContext = context;
        this.mParent = parent;
        this.mClientId = clientId;
        this.mAdType = adType;
        this.mGameKey = gameKey;

        initAdView();

        setTimer();
    }

    /**
     * Returns at once when another load happened within 500 ms, leaving the slot as it is.
     * SoccerCallback delivers the network result on the main thread, so the WebView on the success
     * path is created there.
     */
    private void initAdView() {
        if (canRefresh() == false)
            return;

        Log.d("Ad@m", "init");
        Log.d("Ad@m", mAdType.toString());

        // Stamped when the request is sent, so the throttle counts from the start of a load, not
        // its completion.
        loadTime = System.currentTimeMillis();

        // AD_TYPE_NONE never asks the server and goes straight to the SDK banner.
        if (mAdType == AdType.AD_TYPE_NONE) {
            onDataLoadFailure();
        } else {
            SoccerApplication.getInstance().getNetwork().getAd(mAdType, mGameKey, new SoccerCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        Log.d("Ad@m", response.toString());
                        onDataLoadComplete(response);
                    } catch (JSONException e) {
                        Log.d("Ad@mW", e.toString());
                        onDataLoadFailure();
                    }
                }

                @Override
                public void onFailure(Throwable e, String errorMessage) {
                    Log.d("Ad@mW", e.toString());
                    Log.d("Ad@mW", String.valueOf(errorMessage));
                    onDataLoadFailure();
                }
            });
        }
    }

    /**
     * A missing html key makes getString throw JSONException, which the caller turns into the
     * fallback banner; blank or whitespace-only HTML also falls back.
     */
    private void onDataLoadComplete(JSONObject response) throws JSONException {
        Log.d("Ad@mW", response.toString());
        String dataString = response.getString("html");
        Log.d("Ad@m", dataString);
        Log.d("Ad@m", "XXXXXXXXXXX");
        if (dataString == null || dataString.trim().equalsIgnoreCase("")) {
            onDataLoadFailure();
        } else {

            System.out.println("data = " + dataString);

            mAdView = createCustom(dataString);
        }
    }

    private void onDataLoadFailure() {
        // Posts to the main looper because the AD_TYPE_NONE path reaches this from the
        // constructor's thread, and views must be built and added on the main thread.
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mAdView = createAdam();
            }
        });
    }


    /**
     * True only when more than 500 ms have passed since the last load by any instance: with
     * loadTime 1000, a check at 1400 returns false and one at 1501 returns true.
     */
    public boolean canRefresh() {
        return (System.currentTimeMillis() - loadTime) > 500;
    }


    /**
     * Detaches the current view from mParent, then releases it with the destroy call for its type;
     * views of any other type are only detached.
     */
    private void removeAdView() {
        Log.d("Ad@m", "removeAdView");
        if (null != mAdView) {
            if (null != mParent) {
                mParent.removeView(mAdView);
            }

            if (mAdView instanceof BannerAdView) {
                // 네트워크 광고 제거
                BannerAdView bannerAdView = (BannerAdView) mAdView;
                bannerAdView.destroy();

            } else if (mAdView instanceof WebView) {
                WebView webView = (WebView) mAdView;
                webView.destroy();

            }
        }
    }

    public void destroy() {
        Log.d("Ad@m", "destroy");
        cancelTimer();
        removeAdView();
    }

    /**
     * Returns null without adding anything when no client id is set, so the slot stays empty. The
     * view is added to mParent before it is configured, and the unit size uses the slot height, so
     * AD_TYPE_GAME_BOTTOM requests 320x100.
     */
    private View createAdam() {
        if (null == mClientId || "".equals(mClientId))
            return null;

        Log.d("Ad@m", "createAdam");

        BannerAdView adView = new BannerAdView(mContext);
        mParent.addView(adView);

        // Client ID를 설정합니다.
        adView.setClientId(mClientId);
        adView.setRequestInterval(REFRESH_INTERVAL);
        // 광고 사이즈를 설정합니다.
        adView.setAdUnitSize("320x" + mAdType.getHeight());

        adView.loadAd();

        return adView;
    }

    /**
     * The WebView takes the full parent width and the slot height converted from dp to pixels.
     * JavaScript is enabled so scripted ad markup runs, and the fixed base URL lets relative
     * references in the HTML resolve.
     */
    private View createCustom(String dataString) {
        Log.d("Ad@m", "createCustom");
        WebView webView = new WebView(mContext);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new AdWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.convertDipToPx(mContext, mAdType.getHeight()));
        webView.setLayoutParams(params);
        mParent.addView(webView);

        webView.loadDataWithBaseURL("http://ads.example", dataString, "text/html", "UTF-8", null);
        return webView;
    }

    /**
     * Any exception from cancel is ignored; clearing the field is what tells an already posted
     * refresh to stop.
     */
    private void cancelTimer() {
        Log.d("Ad@m", "cancelTimer");
        if (null != timer) {
            try {
                timer.cancel();
            } catch (Exception e) {
            }
            timer = null;
        }
    }

    private void setTimer() {
        // Cancelling first keeps at most one Timer per manager when the refresh calls setTimer
        // again.
        cancelTimer();
        // The task posts the swap to handler, which then reschedules it on the main thread. The
        // refresh repeats every 45 s until destroy cancels the timer; a swap posted before that
        // finds the timer null and stops.
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 광고 초기화
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == timer) {
                            return;
                        }
                        Log.d("Ad@m", "tick");
                        // The old view goes before the new load starts; if canRefresh then fails,
                        // the slot has no ad until the next tick.
                        removeAdView();
                        initAdView();

                        // 타이머 재생성
                        setTimer();
                    }
                });
            }
        };

        timer = new Timer();
        // A single delayed run rather than a fixed-rate schedule; the next run exists only because
        // the posted runnable calls setTimer again.
        timer.schedule(task, REFRESH_INTERVAL * 1000);
    }

    /**
     * Each slot carries its height in dp, which sets both the WebView height and the SDK unit size
     * string.
     */
    public enum AdType {
        AD_TYPE_HOME_TOP(50),
        AD_TYPE_GAME_BOTTOM(100),
        AD_TYPE_THEME(50),
        AD_TYPE_NONE(50);

        private final int height;

        private AdType(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * shouldOverrideUrlLoading returns true for every URL, so the WebView never navigates itself
     * and each link is handed to LinkUtil.openWeb; the page callbacks only call through to the
     * superclass.
     */
    private class AdWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LinkUtil.openWeb(mContext, url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
