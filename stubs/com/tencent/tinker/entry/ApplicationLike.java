// Stand-in for Tinker's ApplicationLike (Tinker is not served here): the delegate base that keeps
// the host Application and its start arguments.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public abstract class ApplicationLike {
    private final Application mApplication;
    private final int mTinkerFlags;
    private final boolean mTinkerLoadVerifyFlag;
    private final long mApplicationStartElapsedTime;
    private final long mApplicationStartMillisTime;
    private final Intent mTinkerResultIntent;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
            long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        mApplication = application;
        mTinkerFlags = tinkerFlags;
        mTinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
        mApplicationStartElapsedTime = applicationStartElapsedTime;
        mApplicationStartMillisTime = applicationStartMillisTime;
        mTinkerResultIntent = tinkerResultIntent;
    }

    public Application getApplication() {
        return mApplication;
    }

    public long getApplicationStartElapsedTime() {
        return mApplicationStartElapsedTime;
    }

    public void onBaseContextAttached(Context base) {
    }
}
