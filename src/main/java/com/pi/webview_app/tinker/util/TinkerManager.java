/*
 * Keeps the one ApplicationLike that Tinker starts with in a static field, installs Tinker for it,
 * and wraps the default uncaught-exception handler so that a crash early in the run removes the
 * installed patch. setTinkerApplicationLike has to run before initFastCrashProtect and
 * setUpgradeRetryEnable, because both read the stored value.
 */
package com.pi.webview_app.tinker.util;

import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

public class TinkerManager {
    /** A crash this soon after the start counts as one the patch may have caused. */
    static final long FAST_CRASH_MILLIS = 10_000;

    /**
     * Null until setTinkerApplicationLike is called, and every static method here shares it.
     */
    private static ApplicationLike sApplicationLike;

    public static void setTinkerApplicationLike(ApplicationLike applicationLike) {
        sApplicationLike = applicationLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return sApplicationLike;
    }

    /** A crash soon after the start cleans the patch; the crash then goes on to the handler before. */
    public static void initFastCrashProtect() {
        // The ApplicationLike and the earlier handler are both read once, when the wrapper is
        // installed. A later setTinkerApplicationLike therefore does not reach the wrapper, and
        // calling this twice chains two wrappers.
        final ApplicationLike like = sApplicationLike;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Both times come from the elapsed-realtime clock. With a start at 1,000 ms, a
                // crash at 9,000 ms is 8,000 ms in, under the limit, so the patch is cleaned. A
                // crash at 12,000 ms is 11,000 ms in, so the patch is kept.
                if (SystemClock.elapsedRealtime() - like.getApplicationStartElapsedTime() < FAST_CRASH_MILLIS) {
                    TinkerApplicationHelper.cleanPatch(like);
                }
                // When there is no earlier handler, the crash stops here after any cleaning.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(sApplicationLike.getApplication()).setRetryEnable(enable);
    }

    /** Installs Tinker once. */
    public static void installTinker(ApplicationLike applicationLike) {
        if (!Tinker.isTinkerInstalled()) {
            TinkerInstaller.install(applicationLike);
        }
    }
}
