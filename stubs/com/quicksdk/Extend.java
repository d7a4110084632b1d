// Plain stand-in for QuickSDK's Extend (a channel SDK, not rebuilt): the channel type is the
// manifest's meta-data quicksdk_channel_type, 0 where absent.
package com.quicksdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

public final class Extend {
    private static final Extend INSTANCE = new Extend();

    private Extend() {
    }

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        Context app = Utils.getApp();
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt("quicksdk_channel_type", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
