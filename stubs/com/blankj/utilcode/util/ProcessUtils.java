// Stand-in for AndroidUtilCode's ProcessUtils: whether this is the app's main process.
package com.blankj.utilcode.util;

import android.app.Application;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static boolean isMainProcess() {
        return Utils.getApp().getPackageName().equals(Application.getProcessName());
    }
}
