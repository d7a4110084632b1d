/*
 * Exposes device and application queries and host actions to a script runtime, each result
 * reported through a PiCallback carrying a PiResult whose code is 0 on success, and 2 (or -99 for
 * package lookups) on failure. Methods get the host Activity either from the IApiContext given at
 * construction or from AppUtil's current Activity. Several reach activity classes by name through
 * reflection, so this class compiles without them. Some instance state persists between calls: one
 * Info object is built once and refreshed on every getInfo, and the soft-input callback can be
 * swapped while a single keyboard listener stays registered.
 */
package com.pi.api.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.pi.jsvm.IApiContext;
import com.pi.other.PiLog;
import com.pi.util.AppUtil;
import com.pi.util.BaseActivity;
import com.pi.util.CodeUtils;
import com.pi.util.PiCallback;
import com.pi.util.PiResult;
import com.pi.util.ScreenUtils;
import com.pi.util.UpdateManagerForPi;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import vendor.oaid.core.helper.OaidCallback;
import vendor.oaid.core.helper.OaidHelper;

public class App {
    /**
     * Snapshot returned by getInfo. The same instance is reused and mutated on later calls, so a
     * caller holding an earlier result sees it change. Safe-area fields are pixel coordinates:
     * right and bottom are edges measured from the screen's left and top, not insets.
     */
    public static class Info {
        /**品牌 brand*/
        public String brand;
        /**设备型号 */
        public String model;
        /**像素比 pixelRatio*/
        public float pixelRatio;
        /**屏幕宽度screenWidth */
        public int screenWidth;
        /**屏幕高度screenHeight*/
        public int screenHeight;
        /**状态栏的高度statusBarHeight*/
        public int statusBarHeight;
        /**语言*/
        public String language;
        /**操作系统及版本*/
        public String system;
        /**允许使用摄像头的开关 cameraAuthorized*/
        public boolean cameraAuthorized;
        /**允许使用定位的开关 locationAuthorized*/
        public boolean locationAuthorized;
        /**允许使用麦克风的开关 microphoneAuthorized*/
        public boolean microphoneAuthorized;
        /**允许通知的开关 notificationAuthorized*/
        public boolean notificationAuthorized;

        /**系统位数（32，64）*/
        public int systemBit;
        /**系统开关-蓝牙 bluetoothEnabled*/
        public boolean bluetoothEnabled;
        /**系统开关-地理位置 locationEnabled*/
        public boolean locationEnabled;
        /**系统开关-wifi wifiEnabled*/
        public boolean wifiEnabled;
        /**安全区域左上角横坐标:safearea_left*/
        public int safearea_left;
        /**安全区域右下角横坐标:safearea_right*/
        public int safearea_right;
        /**安全区域左上角纵坐标:safearea_top*/
        public int safearea_top;
        /**安全区域右下角纵坐标:safearea_bottom*/
        public int safearea_bottom;
        /**安全区域的宽度，单位像素:safearea_width*/
        public int safearea_width;
        /**安全区域的高度，单位像素:safearea_height*/
        public int safearea_height;

        @Override
        public String toString() {
            // Multi-line dump used when logging; systemBit is not included in the output.
            return "Info{\n" +
                    "安全区域左上角横坐标:safearea_left=" + safearea_left + "\n" +
                    "安全区域右下角横坐标:safearea_right=" + safearea_right + "\n" +
                    "安全区域左上角纵坐标:safearea_top=" + safearea_top + "\n" +
                    "安全区域右下角纵坐标:safearea_bottom=" + safearea_bottom + "\n" +
                    "安全区域的宽度，单位像素:" + safearea_width + "\n" +
                    "安全区域的高度，单位像素:" + safearea_height + "\n" +
                    "设备品牌brand='" + brand + "'\n" +
                    "设备型号model='" + model + "'\n" +
                    "设备像素比pixelRatio=" + pixelRatio + "\n" +
                    "屏幕宽度screenWidth=" + screenWidth + "\n" +
                    "屏幕高度screenHeight=" + screenHeight + "\n" +
                    "状态栏的高度statusBarHeight=" + statusBarHeight + "\n" +
                    "语言language='" + language + "'\n" +
                    "操作系统及版本system='" + system + "'\n" +
                    "允许使用摄像头的开关:" + cameraAuthorized +  "\n" +
                    "允许使用定位的开关:" + locationAuthorized + "\n" +
                    "允许使用麦克风的开关:" + microphoneAuthorized + "\n" +
                    "允许通知的开关:" + notificationAuthorized + "\n" +
                    "系统开关-蓝牙:" + bluetoothEnabled + "\n" +
                    "系统开关-地理位置:" + locationEnabled + "\n" +
                    "系统开关-wifi:" + wifiEnabled + "\n" +
                    '}';
        }
    }

    /**
     * Supplies the host Activity for the web view, popup, lifecycle and keyboard calls; the other
     * calls use AppUtil's current Activity instead.
     */
    private final IApiContext mApiContext;
    /**
     * Created lazily in getInfo. Brand, model, bit width, system and pixel ratio are filled only
     * on that first call and kept after it.
     */
    private Info info;
    /**
     * Target of the single keyboard listener. Replacing or nulling this field redirects or
     * silences keyboard events without touching the listener itself.
     */
    private PiCallback<Integer> mSoftInputCb;
    /**
     * Set once the keyboard listener is registered, so repeated register calls never attach a
     * second listener. Nothing here resets it.
     */
    private boolean mSoftInputListening;
    /**
     * installApk resolves APK names against this folder; for example, "game" becomes
     * data/apk/game.apk under the internal app files path.
     */
    private final File mApkDir = new File(PathUtils.getInternalAppFilesPath(), "data/apk");

    public App(IApiContext apiContext) {
        mApiContext = apiContext;
    }

    private  String getUniquePsuedoID()
    {
        // Pseudo id built from the lengths of several build properties
        String m_szDevIDShort = "35" +(Build.BOARD.length()%10)+ (Build.BRAND.length()%10) +(Build.CPU_ABI.length()%10)+ (Build.DEVICE.length()%10)+ (Build.MANUFACTURER.length()%10)+(Build.MODEL.length()%10)+(Build.PRODUCT.length()%10);

        String serial;
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();

            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // Fallback when the serial cannot be read
            serial = "serial";
        }

        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 关闭由pi.openApiWebView打开的webview
     * @param tag webView的tag
     */
    public void closeWebView(final PiCallback<Object> cb, String tag) {
        // finishActivityByTag is a static method reached by reflection, so it is invoked with a
        // null receiver. A missing class or method surfaces as code 2 with the exception message.
        Activity activity = mApiContext.getActivity();
        // The close runs on the UI thread because it finishes activities, so cb is called from
        // that thread after this method returns.
        activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Method method = Class.forName("com.pi.game.BaseGameActivity")
                                .getMethod("finishActivityByTag", String.class);
                        method.invoke(null, tag);
                        // Success is signalled with a null result rather than a code-0 PiResult,
                        // so callers must treat null as success.
                        cb.on(null);
                    } catch (Exception e) {
                        cb.on(new PiResult<>(2, e.getMessage(), null));
                        e.printStackTrace();
                    }
                }
        });
    }

    /**
     * 退出app
     */
    public void exitApp() {
        AppUtil.exitApp();
    }

    /**
     * 获取当前api版本
     */
    public void getApiVersion(PiCallback<String> callback) {
        if (callback != null) {
            // Reads the android_code_version entry from the app config. No null-to-empty
            // substitution is made here, unlike getRunconfigValue.
            String apiVerion = AppUtil.getConfig("android_code_version");
            callback.on(new PiResult<>(0, null, apiVerion));
        }
    }

    /**
     * 获取渠道名
     * @param callback 获取渠道名的回调函数
     */
    public void getChannelInfo(PiCallback<String> callback) {
        // Always reports success with an empty channel name; the channel config value is read by
        // getFlavorName instead.
        callback.on(new PiResult<>(0, null, ""));
    }

    /**
     * 获取设备id
     * @param callback 获取设备id的回调函数
     */
    public void getDeviceID(PiCallback<String> callback) {
        if (callback != null) {
            Activity activity = AppUtil.getCurrentActivity();
            // The id comes from DeviceUtils.getUniqueDeviceId and is logged only after the
            // callback has returned.
            String deviceId = DeviceUtils.getUniqueDeviceId();
            callback.on(new PiResult<>(0, null, deviceId));
            LogUtils.d("设备id==", deviceId);
        }
    }

    /**
     * 获取打包工程名
     * @param callback 获取工程名的回调函数
     */
    public void getFlavorName(PiCallback<String> callback) {
        PiResult<String> res;
        if (TextUtils.isEmpty("")) {
            // The channel config value is the flavor name; for example, channel "beta" yields
            // "beta". An empty or missing value reports "Default" and returns early.
            String channel = AppUtil.getConfig("channel");
            if (TextUtils.isEmpty(channel)) {
                callback.on(new PiResult<>(0, null, "Default"));
                return;
            } else {
                res = new PiResult<>(0, null, channel);
            }
        } else {
            res = new PiResult<>(0, null, "");
        }

        callback.on(res);
    }

    /**
     * 获取手机信息，包括品牌、型号、操作系统等
     * @param callback 获取手机信息回调函数
     */
    @SuppressLint("MissingPermission")
    public void getInfo(PiCallback<App.Info> callback) {
        if (callback != null) {
            Context context = AppUtil.getApp();
            Resources resources = context.getResources();

            // Filled on the first call only; later calls reuse these cached values and refresh
            // just the fields below.
            if (info == null) {
                info = new Info();
                info.brand = Build.BRAND;
                info.model = Build.MODEL;
                info.systemBit = AppUtil.is64Bit() ? 64 : 32;
                info.system = "Android " + Build.VERSION.RELEASE;
                info.pixelRatio = resources.getDisplayMetrics().density;
            }

            // Screen size and status bar height are read again on every call, so the result
            // follows rotation or window changes.
            int[] wh = ScreenUtils.getScreenWidthAndHeight();
            info.screenWidth = wh[0];
            info.screenHeight = wh[1];
            info.statusBarHeight = ScreenUtils.getStatusBarHeight();

            //获取语言地区
            int version = Build.VERSION.SDK_INT;
            Configuration configuration = resources.getConfiguration();
            Locale locale;
            // The locale list arrived in API 24 (N); older releases expose only the single
            // configuration.locale field.
            if (version >= Build.VERSION_CODES.N) {
                locale = configuration.getLocales().get(0);
            } else {
                locale = configuration.locale;
            }
            // For example, language "zh" with country "CN" gives "zh_CN". An empty country leaves
            // a trailing underscore, as in "en_".
            info.language = locale.getLanguage() + "_" + locale.getCountry();

            // Indexes are read as left, top, right and bottom insets, and the right and bottom
            // insets are turned into edge coordinates. For example, a 1080x2400 screen with insets
            // 0, 90, 0, 60 gives right 1080, bottom 2340, width 1080 and height 2250.
            int[] safeAreaInfo = ScreenUtils.getSafeArea();
            // 安全区域左上角横坐标
            info.safearea_left = safeAreaInfo[0];
            // 安全区域左上角纵坐标
            info.safearea_top = safeAreaInfo[1];
            // 安全区域右下角横坐标
            info.safearea_right = info.screenWidth - safeAreaInfo[2];
            // 安全区域右下角纵坐标
            info.safearea_bottom = info.screenHeight - safeAreaInfo[3];
            info.safearea_width = info.safearea_right - info.safearea_left;
            info.safearea_height = info.safearea_bottom -  info.safearea_top;

            info.cameraAuthorized = false;
            info.locationAuthorized = false;
            info.microphoneAuthorized = false;

            // Any failure from the notification check is logged and reported as false rather than
            // aborting the whole call.
            try {
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                info.notificationAuthorized = manager.areNotificationsEnabled();
            } catch (Exception e) {
                info.notificationAuthorized = false;
                e.printStackTrace();
            }
            info.bluetoothEnabled = false;
            info.wifiEnabled = false;

            // The shared cached Info is delivered itself, and it is logged after the callback
            // returns.
            callback.on(new PiResult<>(0, info));
            LogUtils.d("info-==",info);
            PiLog.piInfo("[\"{\\\"step\\\":1090,\\\"stepname\\\":\\\"android-info ==\\\"}\"]");
        }
    }

    /**
     * 获取方法签名
     * @param callback 获取方法签名的回调函数
     */
    public void getMethodSign(PiCallback<String> callback) {
        if (callback != null) {
            // CodeUtils builds a JSON string of class and method signatures under the com.pi.api
            // package; the second argument is passed as null.
            String sign = CodeUtils.getJsonByClassAndMethod(new String[]{"com.pi.api"}, null);
            callback.on(new PiResult<>(0, null, sign));
        }
    }

    /**
     * 获取oaid
     * @param cb 获取oaid的回调函数
     */
    public void getOAID(final PiCallback<String> cb) {
        if (cb != null) {
            Context context = AppUtil.getApp();
            // Only devices the OAID helper supports are queried. The result then arrives later
            // through exactly one of the two callbacks below, not before requestOaid returns.
            if (OaidHelper.isSupported(context)) {
                OaidHelper.requestOaid(context, new OaidCallback() {
                    @Override
                    public void onOAIDGetComplete(String s) {
                        // 获取成功，s为获取到的OAID
                        LogUtils.d("OAID = ",s);
                        // On success the OAID string is the data, with code 0 and no message.
                        cb.on(new PiResult<>(0, null,s));
                    }
                    @Override
                    public void onOAIDGetError(Throwable throwable) {
                        // 获取失败，throwable为失败的异常信息
                        LogUtils.d("get_OAID_error = ",throwable);
                        // On failure the exception text goes into the data slot with code 2 and a
                        // null message, which is the reverse of most failures in this class.
                        cb.on(new PiResult<>(2, null,throwable.toString()));
                    }
                });
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // permission denied
                }
                // Unsupported devices get code 2 at once, with a message and no data.
                cb.on(new PiResult<>(2, "OAID not supported", null));
            }
        }
    }
    /**
     * 获取包名
     * @param callback 获取包名的回调函数
     */
    public void getPackageName(PiCallback<String> callback) {
        if (callback != null) {
            String packageName = AppUtil.getApp().getPackageName();
            callback.on(new PiResult<>(0, null, packageName));
        }
    }

    /**
     * 获取应用进程id（应用初始化时间）
     * @param callback 获取应用进程id的回调函数
     */
    public  void getProcessId(PiCallback<Long> callback) {
        // The value reported as the process id is AppUtil's init timestamp, a long, not an
        // operating-system pid. No null check is made on callback here.
        callback.on(new PiResult<>(0, null, AppUtil.getInitTime()));
    }

    /**
     * 获取配置值
     * @param callback 获取配置值的回调函数
     * @param key key值
     */
    public void getRunconfigValue(PiCallback<String> callback, String key) {
        if (callback != null) {
            String value = AppUtil.getConfig(key);
            // Missing keys become an empty string, so a code-0 result never carries a null value.
            if (value == null) {
                value = "";
            }

            callback.on(new PiResult<>(0, null, value));
        }
    }

    /**
     * 获取应用版本号
     * @param callback 获取应用版本号的回调函数
     */
    public void getVersionCode(PiCallback<Integer> callback) {
        if (callback != null) {
            Context context = AppUtil.getApp();
            PackageManager pm = context.getPackageManager();

            try {
                // Flags 0 requests no extra package details; only versionCode is read from the
                // result.
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                callback.on(new PiResult<>(0, null, packageInfo.versionCode));
            } catch (PackageManager.NameNotFoundException e) {
                // Failure to look up the app's own package is reported with code -99 and a
                // message, and no data.
                callback.on(new PiResult<>(-99,
                        "获取版本号时,捕获到PackageManager.NameNotFoundException", null));
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取包的版本名
     * @param callback 获取包的版本名的回调函数
     */
    public void getVersionName(PiCallback<String> callback) {
        if (callback != null) {
            Context context = AppUtil.getApp();
            PackageManager pm = context.getPackageManager();

            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // Same lookup as getVersionCode. versionName is passed through unchanged,
                // including null when the manifest sets none.
                callback.on(new PiResult<>(0, null, packageInfo.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                callback.on(new PiResult<>(-99,
                        "获取版本名时,捕获到PackageManager.NameNotFoundException", null));
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏全屏弹窗
     */
    public void hideFullScreenPopupWindow() {
        final Activity activity = mApiContext.getActivity();
        // The popup method is an instance method on the host activity, called by reflection on the
        // UI thread. Failures are only logged, since no callback exists to report them.
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Method method = Class.forName("com.pi.pi_app.AppActivity")
                                    .getMethod("hideFullScreenPopupWindow");
                            method.invoke(activity);
                        } catch (Exception e) {
                            LogUtils.e(
                                    "Failed to call hideFullScreenPopupWindow() of NativeActivity: "
                                    + e.getClass());

                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 安装apk
     * @param cb 安装apk的回调函数
     * @param apkName apk的名字
     *
     */
    public void installApk(final PiCallback<String> cb, String apkName) {
        Activity activity = AppUtil.getCurrentActivity();
        // For example, apkName "update" resolves to data/apk/update.apk under the internal files
        // path. The file's existence is not checked here.
        String apkPath = apkName + ".apk";
        File file = new File(mApkDir, apkPath);

        // The install starts only when a callback is supplied; the callback itself is never
        // invoked by this method.
        if (cb != null) {
            UpdateManagerForPi.install(activity, file);
        }
    }

    /**
     * 打开应用市场更新
     */
    public void openAppstore() {
        LogUtils.d("uuuuuuuu");
        Activity activity = AppUtil.getCurrentActivity();
        Uri uri = Uri.parse("market://details?id=" + AppUtil.getApp().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ActivityUtils.startActivity(intent);
    }

    /**
     * 打开webview
     *
     * @param cb 发送url的回调函数
     * @param paramsJson 传入参数
     */
    public void openWebView(final PiCallback<String> cb, String  paramsJson) {
        try {
            // paramsJson must hold a "url" string. Bad JSON, a missing url or a missing activity
            // class all land in the catch below and are reported with code 2.
            JSONObject json = new JSONObject(paramsJson);
            String url = json.getString("url");
            // The current time in milliseconds becomes the activity tag. It is returned to the
            // caller so that closeWebView can later finish this page by the same tag.
            final String tag = String.valueOf(System.currentTimeMillis());
            final Activity activity = mApiContext.getActivity();
            Intent intent = new Intent(activity, Class.forName("com.pi.game.BaseGameActivity"));
            // Extras read by the launched activity: a user-agent marker, the page url, the
            // finish-only-page flag and the tag.
            intent.putExtra("webViewAgent", " PI_ANDROID PI_WEBVIEW ");
            intent.putExtra("loadUrl", url);
            intent.putExtra("finishOnlyPage", true);
            intent.putExtra("activityTag", tag);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Zero transition animations are requested before the start. The start and the
                    // tag report both happen on the UI thread, so cb runs after openWebView
                    // returns.
                    activity.overridePendingTransition(0, 0);
                    activity.startActivity(intent);
                    cb.on(new PiResult<>(0, null, tag));
                }
            });
        } catch (JSONException | ClassNotFoundException e) {
            cb.on(new PiResult<>(2, e.getMessage(), null));
            e.printStackTrace();
        }
    }

    /**
     * 注册app生命周期回调监听
     * @param callback 生命周期回调
     */
    public void registerAppLifeListener(PiCallback<String> callback) {
        Activity activity = mApiContext.getActivity();
        // A host built on BaseActivity takes the listener directly. Any other host is treated as
        // the app activity class and called by reflection; failures are reported as code 2 when a
        // callback exists.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setAppLifeListener(callback);
        } else {
            try {
                Method method = Class.forName("com.pi.pi_app.AppActivity")
                        .getMethod("setAppLifeListener", PiCallback.class);

                method.invoke(activity, callback);
            } catch (Exception e) {
                LogUtils.e("registerAppLifeListener() failed, " +
                        "no such class or method: " + e.getClass());

                if (callback != null) {
                    callback.on(new PiResult<>(2,
                            "registerAppLifeListener() failed, " +
                            "no such class or method: " + e.getMessage(), null));
                }

                e.printStackTrace();
            }
        }
    }

    /**
     * 注册监听软键盘事件
     * @param cb 监听软键盘状态事件
     */
    public void registerSoftInputChangedListener(PiCallback<Integer> cb) {
        Activity activity = mApiContext.getActivity();
        if (activity != null) {
            // The newest callback always replaces the previous one, even when a listener is
            // already registered.
            mSoftInputCb = cb;

            if (!mSoftInputListening) {
                mSoftInputListening = true;
                KeyboardUtils.registerSoftInputChangedListener(activity,
                        new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        // The listener stays attached for the activity's life, so events after
                        // unregisterSoftInputChangedListener are dropped here by the null check.
                        if (mSoftInputCb != null) {
                            mSoftInputCb.on(new PiResult<>(0, null, height));
                        }
                    }
                });
            }
        } else {
            if (cb != null) {
                // Without a host activity no listener is attached, the stored callback is left
                // unchanged, and cb (if any) gets code 2.
                cb.on(new PiResult<>(2, "设置监听失败,宿主界面Activity为空", null));
            }
        }
    }

    /**
     * 重启应用
     */
    public void restartApp() {
        Context context = AppUtil.getApp();
        PackageManager packageManager = context.getPackageManager();
        // Starts this app's own launch activity and then kills the current process at once, so the
        // app comes back up in a fresh process.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 分享
     * @param path 分享路径
     */
    public void share(String path) {
        Uri uri = Uri.parse(path);
        Activity activity = AppUtil.getCurrentActivity();
        String myMessage = "Hello!";

        // Sends a fixed greeting with the given path as the intent's data URI, with read
        // permission granted on it, through an untitled system chooser.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, myMessage);
        share.putExtra(Intent.EXTRA_TITLE, "Send message");
        share.setData(uri);
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, null));
    }

    /**
     * 分享图片
     * @param path 分享图片路径
     */
    public void shareImage(ArrayList<Uri> path) {
        Activity activity = AppUtil.getCurrentActivity();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, path);
        shareIntent.setType("image/*");
        activity.startActivity(Intent.createChooser(shareIntent, "Share images to.."));
    }

    /**
     * 分享文字
     * @param message 分享的文字
     */
    public void shareText(String message) {
        Activity activity = AppUtil.getCurrentActivity();
        Intent sendIntent = new Intent();
        // Plain-text share: the message goes in EXTRA_TEXT with type text/plain, shown through an
        // untitled chooser.
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(sendIntent, null));
    }

    /**
     * 注销监听app生命周期
     */
    public void unRegisterAppLifeListener() {
        Activity activity = mApiContext.getActivity();
        // Mirrors registerAppLifeListener but clears the listener; failures are only logged
        // because no callback is available.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setAppLifeListener(null);
        } else {
            try {
                Method method = Class.forName("com.pi.pi_app.AppActivity")
                        .getMethod("setAppLifeListener", PiCallback.class);

                // Wrapping null in a one-element array makes invoke call setAppLifeListener(null).
                // A bare null argument would be taken as an empty argument list and the call would
                // fail.
                method.invoke(activity, new Object[]{null});
            } catch (Exception e) {
                LogUtils.e("unRegisterAppLifeListener() failed, " +
                        "no such class or method: " + e.getClass());
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消监听软键盘事件
     */
    public void unregisterSoftInputChangedListener() {
        // Only the callback is cleared. The keyboard listener stays registered and
        // mSoftInputListening stays true, so a later register call just sets a new callback.
        mSoftInputCb = null;
    }

    /**
     * 打开网页
     * @param url 网页地址
     */
    public void webOpen(String url) {
        Activity activity = AppUtil.getCurrentActivity();
        Uri uri = Uri.parse(url);
        // The generic VIEW action string lets the system choose a handler for the url, such as a
        // browser for http links.
        activity.startActivity(new Intent("android.intent.action.VIEW", uri));
    }
}
