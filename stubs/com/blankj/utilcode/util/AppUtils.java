// Stand-in for AndroidUtilCode's AppUtils.exitApp: ends the app's process.
package com.blankj.utilcode.util;

public final class AppUtils {
    private AppUtils() {
    }

    public static void exitApp() {
        // Kills the process at once; AndroidUtilCode finishes all activities and calls
        // System.exit.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
