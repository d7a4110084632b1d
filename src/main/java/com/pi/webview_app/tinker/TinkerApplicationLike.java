/*
 * Tinker ApplicationLike delegate that sets up hot-patch loading as soon as the base context is
 * attached. onBaseContextAttached stores the Application and runs initTinker. initTinker registers
 * this object with TinkerManager, configures it, installs Tinker and keeps the resulting Tinker
 * instance.
 */
package com.pi.webview_app.tinker;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.pi.webview_app.tinker.Log.MyLogImp;
import com.pi.webview_app.tinker.util.TinkerManager;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerApplicationLike extends ApplicationLike {
    /**
     * Set at the end of initTinker from Tinker.with; null until onBaseContextAttached has run.
     */
    private Tinker mTinker;
    private Application mApplication;

    /**
     * Passes every argument unchanged to ApplicationLike.
     */
    public TinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
          long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
              applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * The order matters. MultiDex comes first, then this object is registered with
     * TinkerManager. Crash protection, upgrade retry and logging are configured before
     * installTinker. mTinker is read only after install.
     */
    private void initTinker(Context base) {
        MultiDex.install(base);

        TinkerManager.setTinkerApplicationLike(this);

        TinkerManager.initFastCrashProtect();

        TinkerManager.setUpgradeRetryEnable(true);

        // 设置日志
        TinkerLog.setTinkerLogImp(new MyLogImp());

        // 安装tinker
        TinkerManager.installTinker(this);
        mTinker = Tinker.with(getApplication());

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        //获取application对象
        mApplication = getApplication();
        // Logs the Application reference, which prints null if getApplication returned none.
        Log.d("PiLog", "TinkerApplication是否为空:" + mApplication);

        //开始初始化tinker
        initTinker(base);
    }

    /**
     * Forwards to the real Application, because this delegate is not itself an Application and
     * cannot hold activity callbacks.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }
}
