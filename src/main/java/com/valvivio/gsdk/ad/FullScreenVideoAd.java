package com.valvivio.gsdk.ad;

/**
 * A full-screen video. No backend serves it yet, so it has no callbacks.
 */
public abstract class FullScreenVideoAd extends BaseAd<Object> {
}
