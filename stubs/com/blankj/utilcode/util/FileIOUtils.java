// Stand-in for AndroidUtilCode's FileIOUtils: reads and writes whole files; a write
// makes the file's folders and replaces what was there.
package com.blankj.utilcode.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileIOUtils {
    private FileIOUtils() {
    }

    /** The file as UTF-8 text, null when it can't be read. */
    public static String readFile2String(String path) {
        byte[] bytes = readFile2BytesByStream(path);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The file's bytes, null when it can't be read. */
    public static byte[] readFile2BytesByStream(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readFile2BytesByChannel(String path) {
        return readFile2BytesByStream(path);
    }

    public static boolean writeFileFromIS(String path, InputStream in) {
        if (path == null || in == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The input stream is read to its end but not closed here; AndroidUtilCode's
        // writeFileFromIS closes it too.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFileFromString(File file, String content) {
        return content != null && writeFileFromBytesByStream(file, content.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean writeFileFromBytesByStream(File file, byte[] bytes) {
        return file != null && bytes != null
                && writeFileFromIS(file.getPath(), new ByteArrayInputStream(bytes));
    }
}
