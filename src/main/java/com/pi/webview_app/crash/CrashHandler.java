/*
 * A singleton that, once init has run, receives every uncaught exception. It writes a text report
 * with the time, thread, device model, Android version and stack trace to files/crash. It then
 * passes the exception on to the handler it replaced.
 */
package com.pi.webview_app.crash;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The default uncaught-exception handler: writes a crash report under the files folder's crash/,
 * then hands the exception to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // Keeps the earlier handler so the normal crash handling still happens after the report.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        writeReport(t, e);
        // If init ran twice, the saved handler is this one, and the check stops it calling itself;
        // with no earlier handler, nothing follows the report.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    private void writeReport(Thread t, Throwable e) {
        Date now = new Date();
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        // Millisecond precision keeps two crashes within one second from sharing a file name; the
        // same instant is used for the name and the time line.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".txt";
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, name)))) {
            out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now));
            out.println("thread: " + t.getName());
            out.println("model: " + Build.MODEL);
            out.println("android_version: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
            e.printStackTrace(out);
        } catch (IOException io) {
            // A failed write is only printed; the exception still goes to the earlier handler.
            io.printStackTrace();
        }
    }
}
