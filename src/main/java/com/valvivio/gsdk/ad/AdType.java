package com.valvivio.gsdk.ad;

/**
 * The kinds of ad that a backend can create.
 */
public enum AdType {
    BANNER, FEED, FULLSCREEN_VIDEO, INTERACTION, REWARD_VIDEO, SPLASH, NATIVE
}
