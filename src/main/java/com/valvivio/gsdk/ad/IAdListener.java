package com.valvivio.gsdk.ad;

/**
 * The callbacks that every kind of ad makes to the game.
 */
public interface IAdListener<A> {
    void onAdLoaded(A ad);

    void onError(A ad, int errorCode, String errorMessage);

    void onAdShow(A ad);

    void onAdClose(A ad);
}
