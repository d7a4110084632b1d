package com.pi.webview_app.tinker.Log;

import android.util.Log;

import vendor.hotfix.core.lib.engine.PatchLog;

/**
 * The patch engine's log lines to android.util.Log.
 */
public class MyLogImp implements PatchLog.LogImp {
    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
