package com.pi.util;

import com.blankj.utilcode.util.u300700oOOo_2;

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
}
