// Stand-in for Huawei Mobile Services ads (not rebuilt): the splash ad view. It shows its slogan
// until an ad covers it; a load with an ad id succeeds and one without fails, later on the main
// thread. A loaded ad shows once the view is on screen, a tap on it is a click, and it is
// dismissed after its display time.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.ads.AdParam;

public class SplashView extends View {
    public static final long DISPLAY_TIME_MS = 5000;

    public interface SplashAdLoadListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdDismissed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener displayListener;
    private SplashAdLoadListener loadListener;
    private boolean loaded;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (displayListener != null) {
                    displayListener.onAdClick();
                }
            }
        });
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAudioFocusType(int type) {
    }

    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    public void load(final String adId, int orientation, AdParam param, final SplashAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onAdFailedToLoad(AdParam.ErrorCode.INVALID_REQUEST);
                    return;
                }
                loadListener = listener;
                loaded = true;
                listener.onAdLoaded();
                if (isAttachedToWindow()) {
                    showAd();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            showAd();
        }
    }

    private void showAd() {
        loaded = false;
        setForeground(new ColorDrawable(Color.rgb(0xD9, 0x48, 0x3B)));
        if (displayListener != null) {
            displayListener.onAdShowed();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadListener.onAdDismissed();
            }
        }, DISPLAY_TIME_MS);
    }
}
