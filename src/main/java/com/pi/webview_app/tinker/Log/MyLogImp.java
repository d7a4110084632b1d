package com.pi.webview_app.tinker.Log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker's log lines to android.util.Log.
 */
public class MyLogImp implements TinkerLog.TinkerLogImp {
    @Override
    public void v(String tag, String format, Object... params) {
        Log.v(tag, String.format(format, params));
    }

    @Override
    public void i(String tag, String format, Object... params) {
        Log.i(tag, String.format(format, params));
    }

    @Override
    public void w(String tag, String format, Object... params) {
        Log.w(tag, String.format(format, params));
    }

    @Override
    public void d(String tag, String format, Object... params) {
        Log.d(tag, String.format(format, params));
    }

    @Override
    public void e(String tag, String format, Object... params) {
        Log.e(tag, String.format(format, params));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
        Log.e(tag, String.format(format, params), tr);
    }
}
