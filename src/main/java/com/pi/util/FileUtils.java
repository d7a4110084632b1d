package com.pi.util;

import com.blankj.utilcode.util.u300700oOOo_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FileUtils {
    /** Deletes each path, folders with their contents. */
    public static void deleteMore(List<String> paths) {
        for (String path : paths) {
            if (!u300700oOOo_2.〇O8(path)) {
                u300700oOOo_2.〇Ooo(path);
            }
        }
    }

    /** Reads the stream to its end. */
    public static byte[] toBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
