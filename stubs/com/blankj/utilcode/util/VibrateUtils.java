// Stand-in for AndroidUtilCode's VibrateUtils: vibrates through the Vibrator service.
package com.blankj.utilcode.util;

import android.content.Context;
import android.os.Vibrator;

public final class VibrateUtils {
    private VibrateUtils() {
    }

    public static void vibrate(int milliseconds) {
        // Unlike the library, which returns quietly when there is no vibrator service, this stub
        // does not check for null.
        vibrator().vibrate(milliseconds);
    }

    public static void cancel() {
        vibrator().cancel();
    }

    private static Vibrator vibrator() {
        return (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
    }
}
