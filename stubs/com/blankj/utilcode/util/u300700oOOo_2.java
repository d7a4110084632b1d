// Stand-in for AndroidUtilCode's FileUtils (not served): exists, copy, list, rename, delete.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class u300700oOOo_2 {
    private u300700oOOo_2() {
    }

    public static boolean 〇o〇0O〇0O(String path) {
        return path != null && new File(path).exists();
    }

    /** Copies the file src to dest, replacing what was there. */
    public static boolean O8〇oO8〇88(String src, String dest) {
        File from = new File(src);
        if (!from.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from)) {
            return u3007u3007_2.O8〇oO8〇88(dest, in);
        } catch (IOException e) {
            return false;
        }
    }

    /** The entries of a folder, empty when there are none or it is no folder. */
    public static List<File> 〇o0〇o0(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    public static boolean 〇Ooo(String oldPath, String newPath) {
        File to = new File(newPath);
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new File(oldPath).renameTo(to);
    }

    /** Deletes a folder with its contents. */
    public static boolean 〇O8(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() && deleteAll(dir);
    }

    /** Deletes a file. */
    public static boolean 〇Ooo(String filePath) {
        File file = new File(filePath);
        return file.isFile() && file.delete();
    }

    private static boolean deleteAll(File file) {
        for (File child : 〇o0〇o0(file.getPath())) {
            if (!deleteAll(child)) {
                return false;
            }
        }
        return file.delete();
    }
}
