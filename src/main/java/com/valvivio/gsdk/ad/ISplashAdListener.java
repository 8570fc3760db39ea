/*
 * Splash callbacks: the shared four, typed to SplashAd, plus a click.
 */
package com.valvivio.gsdk.ad;

public interface ISplashAdListener extends IAdListener<SplashAd> {
    void onAdClick(SplashAd ad);
}
