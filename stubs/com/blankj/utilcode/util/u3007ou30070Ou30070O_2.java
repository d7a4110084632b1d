// Stand-in for AndroidUtilCode's DeviceUtils (not served): a device id that stays the same across
// calls and starts (ANDROID_ID, or a UUID made once and kept), and the model.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class u3007ou30070Ou30070O_2 {
    private u3007ou30070Ou30070O_2() {
    }

    public static String 〇O8() {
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

    public static String 〇Ooo() {
        return Build.MODEL;
    }
}
