// Stand-in for AndroidUtilCode's ActivityUtils: starts an intent from the app.
package com.blankj.utilcode.util;

import android.content.Intent;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Always starts from the app with NEW_TASK; AndroidUtilCode starts from the top activity
        // when one exists.
        Utils.getApp().startActivity(intent);
    }
}
