/*
 * Reads screen metrics for the page: the full display size, the status bar height, and the current
 * activity's cutout insets. It relies on AppUtil's Application and current activity.
 */
package com.pi.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

public class ScreenUtils {
    /** The display's real size in px: {width, height}. */
    public static int[] getScreenWidthAndHeight() {
        WindowManager wm = (WindowManager) AppUtil.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize includes the system bars.
        wm.getDefaultDisplay().getRealSize(size);
        return new int[]{size.x, size.y};
    }

    public static int getStatusBarHeight() {
        Resources resources = AppUtil.getApp().getResources();
        // Looks up the system's own dimension resource; an id of 0 means it was not found, and the
        // method then answers 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    /** The current activity's display cutout insets {left, top, right, bottom}, zeros when none. */
    public static int[] getSafeArea() {
        Activity activity = AppUtil.getCurrentActivity();
        // The insets are null while the decor view is not attached, so a call that early answers
        // zeros.
        WindowInsets insets = activity == null ? null : activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            // Four zeros, in the order left, top, right, bottom.
            return new int[4];
        }
        return new int[]{cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                cutout.getSafeInsetRight(), cutout.getSafeInsetBottom()};
    }
}
