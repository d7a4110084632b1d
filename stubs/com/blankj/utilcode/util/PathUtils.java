// Stand-in for AndroidUtilCode's PathUtils: the app's internal files folder.
package com.blankj.utilcode.util;

public final class PathUtils {
    private PathUtils() {
    }

    public static String getInternalAppFilesPath() {
        return Utils.getApp().getFilesDir().getAbsolutePath();
    }
}
