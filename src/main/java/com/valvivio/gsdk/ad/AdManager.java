package com.valvivio.gsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the game's activity, which ads and sign-in run in, and the layer over the game view where
 * banners and splashes are added and removed.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private Activity activity;
    private FrameLayout expressContainer;

    public static AdManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        this.expressContainer = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public FrameLayout getExpressContainer() {
        if (expressContainer == null) {
            expressContainer = new FrameLayout(activity);
        }
        // Laid over whatever content the activity has now, again after a new setContentView.
        if (expressContainer.getParent() == null) {
            activity.addContentView(expressContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return expressContainer;
    }
}
