/*
 * Holds process-wide state set by initApp: the Application, its start time, and the live
 * activities, which the lifecycle callbacks keep with the resumed one last. getCurrentActivity
 * reads the end of that list and exitApp finishes everything in it. resetSetting loads
 * runconfig.json from assets into a string map that getConfig reads. initApp must run before
 * AssetsUtils or ScreenUtils use getApp, and resetSetting must run before getConfig returns
 * anything.
 */
package com.pi.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app, its init time, its open activities and its run configuration (assets/runconfig.json).
 */
public class AppUtil {
    private static final String RUN_CONFIG = "runconfig.json";

    private static Application sApp;
    private static long sInitTime;
    /**
     * Ordered by creation, with each resumed activity moved to the end; destroyed ones are
     * removed.
     */
    private static final List<Activity> sActivities = new ArrayList<>();
    private static final Map<String, String> sConfig = new HashMap<>();

    public static void initApp(Application app) {
        sApp = app;
        // Wall-clock milliseconds at initApp, returned by getInitTime.
        sInitTime = System.currentTimeMillis();
        // Cleared so that a repeated initApp starts from an empty list.
        sActivities.clear();
        // Activities report to the Application the system made, which hands on to this one.
        ((Application) app.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        sActivities.add(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // The last one in the list is the current one.
                        sActivities.remove(activity);
                        // Together with the remove above, this keeps the activity in the list once
                        // and at its end.
                        sActivities.add(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        sActivities.remove(activity);
                    }
                });
    }

    /** Loads the run configuration, a JSON object of strings. */
    public static void resetSetting() {
        // Cleared first, so a reload drops keys that are no longer in the file; a missing file
        // leaves the map empty.
        sConfig.clear();
        String content = AssetsUtils.getStringContent(RUN_CONFIG);
        if (content == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                sConfig.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            // A parse error leaves whatever keys were read before it, or none if the JSON itself
            // is malformed.
            e.printStackTrace();
        }
    }

    /** A value of the run configuration, null when absent. */
    public static String getConfig(String key) {
        return sConfig.get(key);
    }

    public static Application getApp() {
        return sApp;
    }

    public static Activity getCurrentActivity() {
        // Null before any activity is created or after all have been destroyed.
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    public static long getInitTime() {
        return sInitTime;
    }

    public static boolean is64Bit() {
        return Process.is64Bit();
    }

    public static void exitApp() {
        // Finishes from a copy of the list so removals in onActivityDestroyed cannot disturb the
        // loop; the library's exitApp then runs.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        AppUtils.exitApp();
    }
}
