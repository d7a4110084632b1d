/*
 * Hands an APK file to the system package installer through a VIEW intent with the package-archive
 * MIME type.
 */
package com.pi.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UpdateManagerForPi {
    /** Starts the system installer for the APK. */
    public static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task; the grant flag gives it read access
        // to the data Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
