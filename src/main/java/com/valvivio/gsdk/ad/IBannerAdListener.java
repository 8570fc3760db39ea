/*
 * Banner callbacks: only the four shared ones, typed to BannerAd.
 */
package com.valvivio.gsdk.ad;

public interface IBannerAdListener extends IAdListener<BannerAd> {
}
