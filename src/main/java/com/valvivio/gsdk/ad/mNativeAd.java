package com.valvivio.gsdk.ad;

/**
 * A native ad, drawn by the game itself; it has no callbacks.
 */
public abstract class mNativeAd extends BaseAd<Object> {
}
