// Stand-in for AndroidUtilCode's LogUtils (not served): debug and error lines to android.util.Log.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class Ou3007u3007u3007o {
    private static final String TAG = "PiApp";

    private Ou3007u3007u3007o() {
    }

    public static void O8〇oO8〇88(Object... contents) {
        Log.d(TAG, Arrays.deepToString(contents));
    }

    public static void 〇Ooo(Object... contents) {
        Log.e(TAG, Arrays.deepToString(contents));
    }
}
