// Stand-in for AndroidUtilCode's BrightnessUtils: a window's brightness as 0-255.
package com.blankj.utilcode.util;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public final class BrightnessUtils {
    private BrightnessUtils() {
    }

    /** The window's own brightness when it has one, else the system's. */
    public static int getWindowBrightness(Window window) {
        float own = window.getAttributes().screenBrightness;
        if (own >= 0) {
            return Math.round(own * 255);
        }
        return Settings.System.getInt(Utils.getApp().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setWindowBrightness(Window window, int brightness) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness / 255f;
        window.setAttributes(lp);
    }
}
