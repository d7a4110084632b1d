/*
 * Bridges screen brightness, keep-screen-on and screenshot detection to callers through
 * PiCallback. Brightness is converted between the 0–1 scale callers use and the 0–255 window
 * scale, and window changes made off the main thread are posted to the UI thread. Screenshot
 * detection first asks for storage permission, then watches the internal and external image tables
 * on a background HandlerThread. On each change it reads the newest image and reports its path if
 * that image was added within about a second and its path holds a screenshot keyword.
 * unRegisterCaptureScreen tears down what registerScreenShot builds.
 */
package com.pi.api.device;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.BrightnessUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.pi.jsvm.IApiContext;
import com.pi.util.PiCallback;
import com.pi.util.PiResult;

import java.util.List;

public class Screen {


    private static final String TAG = "ScreenShot";
    /**
     * Only DATA and DATE_ADDED are read back in onChange.
     */
    private static final String[] MEDIA_PROJECTIONS = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };

    /**
     * 截屏图片路径中可能包含的关键字
     */
    private static final String[] KEYWORDS = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };
    /**
     * Supplies the activity used for windows, the permission flow and the content resolver.
     */
    private final IApiContext mApiContext;

    /**
     * Non-null only while observers are registered. unRegisterCaptureScreen sets it back to null
     * so the next registration rebuilds everything.
     */
    private ContentResolver mContentResolver;
    private MediaContentObserver mInternalObserver;
    private MediaContentObserver mExternalObserver;
    private HandlerThread mThread;
    /**
     * Read by both observers and the permission callback, and replaced on every
     * registerCaptureScreen call.
     */
    private PiCallback<String> mScreenShotCallback;

    public Screen(IApiContext context) {
        mApiContext = context;
    }

    public void getBrightness(PiCallback<Float> callback) {
        if (callback != null) {
            try {
                float currentBrightness;
                //获取当前亮度，这里获取的亮度范围是 0~255
                currentBrightness = BrightnessUtils.getWindowBrightness(mApiContext.getActivity().getWindow());
                // A window value of 128 becomes about 0.502, and anything above 1 is clamped to 1.
                currentBrightness = currentBrightness / 255; //将亮度比例映射到0~1范围内
                callback.on(new PiResult(0, currentBrightness > 1 ? 1 : currentBrightness));
            } catch (Exception e) {
                callback.on(new PiResult(-99, "获取屏幕亮度出错:" + e.getMessage()));
                e.printStackTrace();
            }
        }
    }


    public void setKeepOn(final PiCallback<Object> callback, final boolean isKeepOn) {
        // Window flags are changed on the main thread, so calls from other threads are posted with
        // runOnUiThread and their callback fires later on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final Activity activity = mApiContext.getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setKeepOnMustOnUi(callback, isKeepOn);
                }
            });
        } else {
            setKeepOnMustOnUi(callback, isKeepOn);
        }
    }

    private void setKeepOnMustOnUi(PiCallback<Object> callback, boolean isKeepOn) {
        Activity activity = mApiContext.getActivity();
        Window window = activity.getWindow();
        if (isKeepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (callback != null) {
            // The callback receives null rather than a PiResult.
            callback.on(null);
        }
    }

    public void setBrightness(final PiCallback<Object> callback, final double brightness) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final Activity activity = mApiContext.getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setBrightnessMustOnUi(callback, (float) brightness);
                }
            });
        } else {
            setBrightnessMustOnUi(callback, (float) brightness);
        }
    }

    /**
     * The cast truncates: a brightness of 0.5 becomes 127, not 128.
     */
    private void setBrightnessMustOnUi(PiCallback<Object> callback, float brightness) {
        Activity activity = mApiContext.getActivity();
        Window window = activity.getWindow();
        // brightness 的值在 0-1 之间，表示亮度的比例，需映射到 0-255 的亮度区间
        BrightnessUtils.setWindowBrightness(window, (int) (255 * brightness));

        if (callback != null) {
            callback.on(null);
        }
    }


    public void registerCaptureScreen(PiCallback<String> callback) {
        // Stored before the permission request so that the denial branch can report -1 through it.
        mScreenShotCallback = callback;

        PermissionUtils utils = PermissionUtils.permission("STORAGE");
        utils.callback(new PermissionUtils.FullCallback() {
            @Override
            public void onDenied(List<String> deniedList, List<String> permanentDeniedList) {
                LogUtils.d("Screenshot, Storage permission onDenied.");
                if (mScreenShotCallback != null) {
                    mScreenShotCallback.on(new PiResult(-1, "监听截屏,获取图片路径需要内存权限,权限被拒绝", null));
                }
            }

            @Override
            public void onGranted(List<String> permissionsList) {
                LogUtils.d("Screenshot, Storage permission onGranted.");
                registerScreenShot();
            }
        });
        // Registration happens only in onGranted, after the user answers the request.
        utils.request();
    }

    private void registerScreenShot() {
        // While all three fields are set, a repeated call keeps the existing observers and thread
        // instead of registering twice.
        if (mContentResolver == null || mInternalObserver == null || mExternalObserver == null) {
            Activity activity = mApiContext.getActivity();
            mContentResolver = activity.getContentResolver();
            // A dedicated thread keeps the query and the sleeps in onChange off the main thread.
            // Both observers share its looper, so their changes are handled one at a time.
            mThread = new HandlerThread(TAG);
            mThread.start();
            Handler handler = new Handler(mThread.getLooper());
            mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
            mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
            mContentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
            mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
        }
    }

    public void unRegisterCaptureScreen() {
        if (mContentResolver != null) {
            // onChange checks this field before reporting, so changes handled after this point
            // produce no callback.
            mScreenShotCallback = null;
            mContentResolver.unregisterContentObserver(mInternalObserver);
            mContentResolver.unregisterContentObserver(mExternalObserver);
            // The observer fields are kept, but the nulled resolver makes registerScreenShot build
            // new ones next time.
            mThread.quit();
            mContentResolver = null;
        }
    }

    private class MediaContentObserver extends ContentObserver {
        private Uri mUri;

        MediaContentObserver(Uri uri, Handler handler) {
            super(handler);
            this.mUri = uri;
        }

        /**
         * The path is lower-cased first, so "/DCIM/Screenshots/Screenshot_1.png" matches on
         * "screenshot".
         */
        private boolean checkScreenShot(String data) {
            if (data == null) {
                return false;
            }
            data = data.toLowerCase();
            for (String keyWord : KEYWORDS) {
                if (data.contains(keyWord)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Cursor cursor = null;
            try {
                // The sort string appends limit 1, so only the most recently added image row comes
                // back.
                cursor = mContentResolver.query(mUri, MEDIA_PROJECTIONS, null, null, "date_added desc limit 1");
                if (cursor == null) {
                    return;
                }
                if (!cursor.moveToFirst()) {
                    return;
                }
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);

                String path = cursor.getString(dataIndex);
                long dateAdd = cursor.getLong(dateIndex);

                // DATE_ADDED is in seconds, so the clock is divided by 1000. With the clock at
                // 5000800 ms the current second is 5000, and a dateAdd of 4999 or 5001 still
                // passes.
                boolean isFueSecond = Math.abs(System.currentTimeMillis() / 1000 - dateAdd) <= 1;
                if (!isFueSecond) {
                    return; //非当前一秒 新增的图片
                }
                long waitTime = 0L;
                // checkScreenShot is re-run on the same path every 100 ms. If it never matches,
                // the sixth sleep raises waitTime to 600, past 500, and the change is dropped
                // without a callback.
                while (true) {
                    if (checkScreenShot(path)) {
                        break;
                    }
                    waitTime += 100L;
                    Thread.sleep(100L);
                    if (waitTime > 500L) {
                        return;// not截屏广播
                    }
                }
                if (checkScreenShot(path)) {
                    if (mScreenShotCallback != null) {
                        mScreenShotCallback.on(new PiResult<>(0, null, path));
                    }
                }
            } catch (Exception e) {
                // Any failure, including an interrupted sleep, is reported as -99 with the
                // exception message.
                e.printStackTrace();
                if (mScreenShotCallback != null) {
                    mScreenShotCallback.on(new PiResult<>(-99, "截屏监听时捕获异常：" + e.getMessage(), null));
                }
            } finally {
                // Runs on every exit, including the early returns, so the cursor is always
                // released.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }


    }
}
