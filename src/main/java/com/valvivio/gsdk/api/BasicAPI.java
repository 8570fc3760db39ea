package com.valvivio.gsdk.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valvivio.gsdk.ad.AdManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Reports to the SDK server, whose address is the "gsdk_server" meta-data of the manifest. Each
 * report is posted as JSON off the main thread; its listener is called back on the main thread,
 * with onSuccess when the reply's code is 0 and onFail otherwise or when the server can't be
 * reached.
 */
public class BasicAPI {
    private static final String TAG = "LWSDK";

    /** An ad's load result: 1 loaded, 0 failed (ext carries error_code). */
    public static void reportApplyResult(String loc, String platform, String adId, String adType, int result,
                                         long applyTime, JSONObject ext, IAPICallListener listener) {
        post("/report/apply", adFields(loc, platform, adId, adType, ext,
                "result", result, "apply_time", applyTime), listener);
    }

    /**
     * An ad's end: click is 1 when it was clicked, or 1000 when it failed; the durations are in
     * seconds; serverEid is the one that the apply report returned.
     */
    public static void reportFinishAdVideo(String loc, String platform, String adId, String adType, int click,
                                           float showTime, float playTime, String serverEid, JSONObject ext,
                                           IAPICallListener listener) {
        post("/report/finish", adFields(loc, platform, adId, adType, ext,
                "click", click, "show_time", showTime, "play_time", playTime, "server_eid", serverEid), listener);
    }

    private static JSONObject adFields(String loc, String platform, String adId, String adType, JSONObject ext,
                                       Object... more) {
        JSONObject body = new JSONObject();
        try {
            body.put("loc", loc).put("platform", platform).put("ad_id", adId).put("ad_type", adType).put("ext", ext);
            for (int i = 0; i < more.length; i += 2) {
                body.put((String) more[i], more[i + 1]);
            }
        } catch (JSONException e) {
            Log.e(TAG, "report fields", e);
        }
        return body;
    }

    /** Posts body to path on the SDK server. */
    public static void post(final String path, final JSONObject body, final IAPICallListener listener) {
        final String server = serverAddress();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String msg;
                JSONObject data = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    JSONObject reply = new JSONObject(scanner.next());
                    scanner.close();
                    code = reply.optInt("code", -1);
                    msg = reply.optString("msg");
                    data = reply.optJSONObject("data");
                } catch (Exception e) {
                    msg = e.toString();
                }
                Log.i(TAG, path + " " + body + " -> " + code + " " + msg);
                final int replyCode = code;
                final String replyMsg = msg;
                final APIResponse response = new APIResponse(data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (replyCode == 0) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFail(replyCode, replyMsg);
                        }
                    }
                });
            }
        }).start();
    }

    private static String serverAddress() {
        Activity activity = AdManager.getInstance().getActivity();
        if (activity == null) {
            return null;
        }
        try {
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("gsdk_server");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
