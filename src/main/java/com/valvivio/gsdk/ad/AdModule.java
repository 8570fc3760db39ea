package com.valvivio.gsdk.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * State that the ad module shares across ads.
 */
public class AdModule {
    private static final AdModule instance = new AdModule();

    /** Reward video load error codes that were already reported, each marked true. */
    public final Map<Integer, Boolean> rewardAdErrorList = new HashMap<Integer, Boolean>();

    public static AdModule getInstance() {
        return instance;
    }
}
