package com.valvivio.gsdk;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's calls for the game: its settings, its user-guide reports and the Huawei sign-in.
 */
public class LWSDK {
    /** The request code of the sign-in screen, which MainActivity.onActivityResult handles. */
    public static final int REQUEST_HUAWEI_LOGIN = 1000;

    /** The app's splash ad slot on the Huawei ad network. */
    static String splashID = "testq6zq98hecj";

    public static String getSplashID() {
        return splashID;
    }

    /** Reports that the player reached the user-guide step. */
    public static void reportUserGuide(int step, IAPICallListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("step", step);
        } catch (JSONException e) {
            Log.e("LWSDK", "user guide step", e);
        }
        BasicAPI.post("/report/user_guide", body, listener);
    }

    /** Opens the Huawei sign-in screen over the game's activity. */
    public static void onHuaweiLogin() {
        Activity activity = AdManager.getInstance().getActivity();
        activity.startActivityForResult(AccountAuthManager.getService(activity,
                AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).getSignInIntent(), REQUEST_HUAWEI_LOGIN);
    }
}
