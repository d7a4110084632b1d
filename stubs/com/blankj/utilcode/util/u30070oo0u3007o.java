// Stand-in for AndroidUtilCode's VibrateUtils (not served): vibrates through the Vibrator service.
package com.blankj.utilcode.util;

import android.content.Context;
import android.os.Vibrator;

public final class u30070oo0u3007o {
    private u30070oo0u3007o() {
    }

    public static void O8〇oO8〇88(int milliseconds) {
        vibrator().vibrate(milliseconds);
    }

    public static void O8〇oO8〇88() {
        vibrator().cancel();
    }

    private static Vibrator vibrator() {
        return (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
    }
}
