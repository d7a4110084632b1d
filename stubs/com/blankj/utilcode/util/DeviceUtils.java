// Stand-in for AndroidUtilCode's DeviceUtils: a device id that stays the same across
// calls and starts (ANDROID_ID, or a UUID made once and kept), and the model.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getUniqueDeviceId() {
        Context app = Utils.getApp();
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = app.getSharedPreferences("utilcode_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public static String getModel() {
        // Gives Build.MODEL unchanged; AndroidUtilCode trims it and removes its whitespace.
        return Build.MODEL;
    }
}
