// Stand-in for Huawei Mobile Services ads (not rebuilt): the display callbacks of a splash ad.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
