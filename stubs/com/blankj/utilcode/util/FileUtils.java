// Stand-in for AndroidUtilCode's FileUtils: exists, copy, list, move, delete.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Copies the file src to dest, replacing what was there. */
    public static boolean copy(String src, String dest) {
        File from = new File(src);
        // A folder gives false here, while AndroidUtilCode's copy also copies folders with their
        // contents.
        if (!from.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from)) {
            return FileIOUtils.writeFileFromIS(dest, in);
        } catch (IOException e) {
            return false;
        }
    }

    /** The entries of a folder, empty when there are none or it is no folder. */
    public static List<File> listFilesInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    public static boolean move(String oldPath, String newPath) {
        File to = new File(newPath);
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new File(oldPath).renameTo(to);
    }

    /** Deletes a folder with its contents. */
    public static boolean deleteDir(String dirPath) {
        File dir = new File(dirPath);
        // A folder that does not exist gives false here; AndroidUtilCode answers true.
        return dir.isDirectory() && deleteAll(dir);
    }

    /** Deletes a file. */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // A missing file gives false here; AndroidUtilCode answers true.
        return file.isFile() && file.delete();
    }

    private static boolean deleteAll(File file) {
        for (File child : listFilesInDir(file.getPath())) {
            if (!deleteAll(child)) {
                return false;
            }
        }
        return file.delete();
    }
}
