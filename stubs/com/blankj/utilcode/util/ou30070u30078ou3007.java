// Stand-in for AndroidUtilCode's ProcessUtils (not served): whether this is the app's main process.
package com.blankj.utilcode.util;

import android.app.Application;

public final class ou30070u30078ou3007 {
    private ou30070u30078ou3007() {
    }

    public static boolean 〇oO() {
        return Utils.getApp().getPackageName().equals(Application.getProcessName());
    }
}
