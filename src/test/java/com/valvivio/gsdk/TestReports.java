package com.valvivio.gsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import reportserver.ReportServer;

/**
 * The stand-in report server for the tests, and the reports that reach it.
 */
public class TestReports {
    /** Starts the server at the manifest's gsdk_server address and forgets earlier reports. */
    public static void start() throws Exception {
        ReportServer.start(8765);
        idle(20);
        ReportServer.reports.clear();
    }

    /**
     * Runs the main looper until count reports have come (5 s at most) and a little longer, so
     * that one more would show; returns them all, each body with its "path".
     */
    public static List<JSONObject> await(int count) throws Exception {
        for (int i = 0; i < 500 && ReportServer.reports.size() < count; i++) {
            idle(1);
        }
        idle(30);
        List<JSONObject> reports = new ArrayList<JSONObject>();
        for (String report : new ArrayList<String>(ReportServer.reports)) {
            int space = report.indexOf(' ');
            reports.add(new JSONObject(report.substring(space + 1)).put("path", report.substring(0, space)));
        }
        return reports;
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
