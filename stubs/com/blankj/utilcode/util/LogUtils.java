// Stand-in for AndroidUtilCode's LogUtils: debug and error lines to android.util.Log.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class LogUtils {
    /**
     * One fixed tag; AndroidUtilCode tags lines with the calling class.
     */
    private static final String TAG = "PiApp";

    private LogUtils() {
    }

    public static void d(Object... contents) {
        Log.d(TAG, Arrays.deepToString(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, Arrays.deepToString(contents));
    }
}
