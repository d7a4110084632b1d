// Stand-in for AndroidUtilCode's PathUtils (not served): the app's internal files folder.
package com.blankj.utilcode.util;

public final class u3007oO00O {
    private u3007oO00O() {
    }

    public static String O8〇oO8〇88() {
        return Utils.getApp().getFilesDir().getAbsolutePath();
    }
}
