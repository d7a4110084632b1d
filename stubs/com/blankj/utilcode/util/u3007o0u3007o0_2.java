// Stand-in for AndroidUtilCode's AppUtils.exitApp (not served): ends the app's process.
package com.blankj.utilcode.util;

public final class u3007o0u3007o0_2 {
    private u3007o0u3007o0_2() {
    }

    public static void O8〇oO8〇88() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
