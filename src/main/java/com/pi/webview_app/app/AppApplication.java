/*
 * Runs app-wide setup when the process starts and sends a one-time install report.
 * attachBaseContext installs MultiDex; onCreate then calls CrashHandler.init, and in the main
 * process also installs its own uncaught-exception handler, initializes AppUtil, writes the
 * startup log, initializes plugins and calls firrstOpen. firrstOpen resolves a channel name. While
 * the stored VERSION_KEY is below 1, it fetches the OAID asynchronously and sends a GET carrying
 * the OAID and channel to the configured ad_post_url. VERSION_KEY becomes 1 only when that request
 * succeeds, so a failed or skipped report is tried again on the next launch.
 */
package com.pi.webview_app.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.pi.api.platform.PluginInit;
import com.pi.other.PiLog;
import com.pi.util.AppUtil;
import com.pi.util.OkHttpUtils;
import com.pi.webview_app.crash.CrashHandler;
import com.quicksdk.Extend;

import okhttp3.MediaType;

import vendor.oaid.core.helper.OaidCallback;
import vendor.oaid.core.helper.OaidHelper;

/**
 * Application that runs app-wide setup in onCreate and sends a one-time report on first launch.
 * CrashHandler is set up in every process; the rest only when ProcessUtils.isMainProcess() returns
 * true.
 */
public class AppApplication extends Application {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected void attachBaseContext(Context base) {
        // super must run first: it attaches the base context, and MultiDex is handed this
        // object, which has no working context until then.
        super.attachBaseContext(base);

        // Runs in attachBaseContext, before onCreate, so every later setup step can load classes
        // from secondary dex files.
        MultiDex.install(this);
    }

    /**
     * The channel comes from the SDK's channel type when it is one of six known values; for
     * example, type 24 gives "huawei". Any other type keeps the "channel" config value. Nothing is
     * sent when VERSION_KEY is already 1 or ad_post_url is not configured.
     */
    public void firrstOpen(){
        String channel = AppUtil.getConfig("channel");
        int channelType = Extend.getInstance().getChannelType();
        switch (channelType) {
            case 15:
                channel = "mi";
                break;

            case 24:
                channel = "huawei";
                break;

            case 17:
                channel = "vivo";
                break;

            case 23:
                channel = "oppo";
                break;

            // The default sits before cases 9 and 32, but a Java switch matches case labels first
            // wherever the default is placed, so types 9 and 32 still get their own names.
            default:
                channel = AppUtil.getConfig("channel");
                break;

            case 9:
                channel = "uc9you";
                break;

            case 32:
                channel = "yyb";
                break;
        }

        final String finalChannel = channel;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as 0, so a fresh install passes the check below. After a successful
        // report the stored 1 makes 1 > lastVersion false, and the block is skipped.
        int lastVersion = prefs.getInt("VERSION_KEY", 0);
        LogUtils.d("currentVersion == ", 1);
        LogUtils.d("lastVersion == ", lastVersion);
        final String ad_post_url = AppUtil.getConfig("ad_post_url");
        if (1 > lastVersion) {
            if(ad_post_url != null) {
                LogUtils.d("http 请求");
                // A one-element array lets the anonymous callback assign a value, because locals
                // captured by an inner class must be effectively final.
                final String[] OAID = new String[1];
                OaidHelper.requestOaid(AppApplication.this, new OaidCallback() {
                    @Override
                    public void onOAIDGetComplete(String result) {

                        OAID[0] = result;
                        try {
                            // The query string is plain concatenation: for example, OAID "abc" and
                            // channel "vivo" give ad_post_url + "?OAID=abc&channel=vivo".
                            String url = ad_post_url + "?OAID=" + result + "&channel=" + finalChannel;
                            LogUtils.d("url ===", url);
                            OkHttpUtils.getInstance().getForString(url, new OkHttpUtils.HttpCallback() {
                                @Override
                                public void onFail(Exception e) {
                                    LogUtils.d("请求失败", e);
                                }

                                @Override
                                public void onSuccess(String response) {
                                    LogUtils.d("请求成功", response);
                                    // Only a successful response records 1. commit writes
                                    // synchronously, so the flag is on disk before the callback
                                    // returns.
                                    prefs.edit().putInt("VERSION_KEY", 1).commit();
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                            LogUtils.d("广告埋点请求失败",e);
                        }
                    }

                    @Override
                    public void onOAIDGetError(Throwable error) {
                        LogUtils.d("result2=",error);
                    }
                });
            }
        }
    }

    /**
     * Logs the crashing thread's name and the throwable's message through PiLog, then exits the
     * app.
     */
    private static class CrashCollectHandler implements Thread.UncaughtExceptionHandler {

        void init() {
            // Replaces whichever default handler is installed at this moment, so in the main
            // process it takes over from any handler set earlier in onCreate.
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            PiLog.piError("Android program crash !!! \nThread: " + t.getName() + "\nThrowable: " + e.getMessage());
            AppUtils.exitApp();
        }
    }

    /**
     * Initializes PiLog with the key4104 config value and the "info" level. It then logs a
     * multi-line device and build summary marked step 1000, followed by a JSON record for step
     * 1010. The line labelled processId carries AppUtil.getInitTime().
     */
    public void initLog(){
        String BuglySdkProjectLogPublicKey = AppUtil.getConfig("key4104");
        PiLog.piInitLog(this, true, "info", BuglySdkProjectLogPublicKey);
        String info = "Application progress: Application init" + "\n" + "processId: " + AppUtil.getInitTime() + "\n"
                + "channel: "+ AppUtil.getConfig("channel")
                + "\ndevice_model: " + DeviceUtils.getModel()
                + "\nandroid_version: " + Build.VERSION.RELEASE
                + "\nandroid_sdk_version: " + Build.VERSION.SDK_INT
                + "\n64bit: " + AppUtil.is64Bit()
                + "\ngit version: " + AppUtil.getConfig("key0203")
                + "\n" + "step : 1000";
        PiLog.piInfo(info);
        String info2 = "[\"{\\\"step\\\":1010,\\\"stepname\\\":\\\"android-Application progress\\\"}\"]";
        PiLog.piInfo(info2);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(getApplicationContext());

        // Everything below runs in the main process only; other processes of the app get just
        // CrashHandler.
        if (ProcessUtils.isMainProcess()) {
            CrashCollectHandler crashCollectHandler = new CrashCollectHandler();
            crashCollectHandler.init();

            // AppUtil is initialized before initLog and firrstOpen, both of which read config
            // values through AppUtil.getConfig.
            AppUtil.initApp(this);
            AppUtil.resetSetting();
            initLog();

            PluginInit.init();

            //广告埋点
            firrstOpen();

            AppUtil.getConfig("bugly_app_id");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
