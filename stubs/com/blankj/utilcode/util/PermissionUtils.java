// Stand-in for AndroidUtilCode's PermissionUtils: checks the asked permission groups
// on the app and answers granted or denied; the system's request dialog is not rebuilt.
package com.blankj.utilcode.util;

import android.Manifest;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PermissionUtils {
    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever);
    }

    private final List<String> mPermissions = new ArrayList<>();
    private FullCallback mCallback;

    private PermissionUtils(String... groups) {
        for (String group : groups) {
            if ("STORAGE".equals(group)) {
                mPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                mPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                // Other names are kept as raw permissions; AndroidUtilCode also expands its other
                // group names, such as CAMERA, into their permissions.
                mPermissions.add(group);
            }
        }
    }

    public static PermissionUtils permission(String... groups) {
        return new PermissionUtils(groups);
    }

    public PermissionUtils callback(FullCallback callback) {
        mCallback = callback;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (Utils.getApp().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (mCallback == null) {
            return;
        }
        if (denied.isEmpty()) {
            mCallback.onGranted(mPermissions);
        } else {
            // permissionsDeniedForever is always empty here, since nothing is ever asked of the
            // user.
            mCallback.onDenied(denied, Collections.<String>emptyList());
        }
    }
}
