/*
 * Reads files bundled in the APK's assets through the Application from AppUtil, so initApp must
 * have run first. A missing or unreadable asset yields null rather than an exception.
 */
package com.pi.util;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtils {
    /** The asset as UTF-8 text, null when missing. */
    public static String getStringContent(String path) {
        byte[] bytes = read(path);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The asset as base64, null when missing. */
    public static String getBase64(String path) {
        byte[] bytes = read(path);
        // NO_WRAP gives one line with no line breaks.
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] read(String path) {
        try (InputStream in = AppUtil.getApp().getAssets().open(path)) {
            return FileUtils.toBytes(in);
        } catch (IOException e) {
            return null;
        }
    }
}
