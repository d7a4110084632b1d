package com.pi.webview_app.tinker.util;

import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;

import vendor.hotfix.core.lib.engine.PatchEngine;

public class TinkerManager {
    /** A crash this soon after the start counts as one the patch may have caused. */
    static final long FAST_CRASH_MILLIS = 10_000;

    private static ApplicationLike sApplicationLike;

    public static void setTinkerApplicationLike(ApplicationLike applicationLike) {
        sApplicationLike = applicationLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return sApplicationLike;
    }

    /** A crash soon after the start cleans the patch; the crash then goes on to the handler before. */
    public static void initFastCrashProtect() {
        final ApplicationLike like = sApplicationLike;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (SystemClock.elapsedRealtime() - like.getApplicationStartElapsedTime() < FAST_CRASH_MILLIS) {
                    PatchEngine.from(like.getApplication()).cleanPatch();
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        PatchEngine.from(sApplicationLike.getApplication()).setUpgradeRetry(enable);
    }

    /** Installs the engine once. */
    public static void installTinker(ApplicationLike applicationLike) {
        PatchEngine engine = PatchEngine.from(applicationLike.getApplication());
        if (!engine.isInstalled()) {
            engine.install();
        }
    }
}
