/*
 * Gates Logcat output on a switch and a minimum level, both set by piInitLog; until piInitLog
 * runs, sOn is false and nothing is logged.
 */
package com.pi.other;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * The app's log: lines go to Logcat when it is on and at or above its level.
 */
public class PiLog {
    private static final String TAG = "PiLog";
    private static final List<String> LEVELS = Arrays.asList("debug", "info", "warn", "error");

    private static boolean sOn;
    private static int sLevel = 1;

    /** @param key the log service's key; no upload service exists here, so it is not used */
    public static void piInitLog(Context context, boolean on, String level, String key) {
        sOn = on;
        // Takes the index in LEVELS, from debug 0 to error 3; an unknown or null level gives -1,
        // which is raised to 0, so every line passes.
        sLevel = Math.max(0, LEVELS.indexOf(level));
    }

    public static void piInfo(String msg) {
        // Info lines pass only when the level is debug or info.
        if (sOn && sLevel <= 1) {
            Log.i(TAG, msg);
        }
    }

    public static void piError(String msg) {
        // sLevel never exceeds 3, so error lines are logged whenever logging is on.
        if (sOn && sLevel <= 3) {
            Log.e(TAG, msg);
        }
    }
}
