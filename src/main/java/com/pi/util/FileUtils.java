/*
 * Byte and file helpers: toBytes drains a stream into memory, and deleteMore removes a list of
 * paths through the utilcode library's FileUtils.
 */
package com.pi.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FileUtils {
    /** Deletes each path, folders with their contents. */
    public static void deleteMore(List<String> paths) {
        for (String path : paths) {
            // deleteFile is tried only when deleteDir returns false.
            if (!com.blankj.utilcode.util.FileUtils.deleteDir(path)) {
                com.blankj.utilcode.util.FileUtils.deleteFile(path);
            }
        }
    }

    /** Reads the stream to its end. */
    public static byte[] toBytes(InputStream in) throws IOException {
        // Leaves the stream open; the callers shown close it with try-with-resources.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        // read returns -1 only at the end of the stream, so the loop copies everything in chunks
        // of up to 8 KB.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
