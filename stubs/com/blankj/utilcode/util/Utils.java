// Stand-in for AndroidUtilCode (com.blankj:utilcode), which can't run under Robolectric (see the README):
// the one place where the stand-ins below find the app, as that library does.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private Utils() {
    }

    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // AndroidUtilCode throws NullPointerException when the app can't be found.
            throw new IllegalStateException("no application", e);
        }
    }
}
