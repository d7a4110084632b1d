/*
 * Reads the bundled app configuration from assets and decompresses LZ4-framed data; both work on
 * whole contents in memory.
 */
package com.pi.other;

import com.pi.util.AssetsUtils;
import com.pi.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import net.jpountz.lz4.LZ4FrameInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtils {
    /** assets/app/cfg.json, which names the first app ("first_app"). */
    public static JSONObject readAssetsCfg() throws JSONException {
        String content = AssetsUtils.getStringContent("app/cfg.json");
        // A missing file is reported as JSONException, so callers handle one exception type for
        // both absent and malformed config.
        if (content == null) {
            throw new JSONException("app/cfg.json not found");
        }
        return new JSONObject(content);
    }

    /** Decompresses an LZ4 frame. */
    public static byte[] decodeDecompress(byte[] data) {
        // The input must hold a complete LZ4 frame; a read or format error is rethrown unchecked.
        try (InputStream in = new LZ4FrameInputStream(new ByteArrayInputStream(data))) {
            return FileUtils.toBytes(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
