/*
 * Carries out file-system requests and answers each one through PiCallback with a PiResult whose
 * code is 0 on success and 2 on failure, on the calling thread. Operations that create, copy,
 * move, delete or write first pass their target through isInsideData or isInsideDir. These compare
 * canonical paths against the app's internal files directory plus /data. Most methods take full
 * paths, but mkdir takes a path relative to that data directory.
 */
package com.pi.api.base;

import android.app.Activity;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.pi.other.UpdateUtils;
import com.pi.util.AppUtil;
import com.pi.util.PiCallback;
import com.pi.util.PiResult;
import com.pi.webview.AndroidWebView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Download {
    /**
     * Taken once at construction, so it is whichever activity AppUtil reports as current at that
     * moment.
     */
    Activity activity = AppUtil.getCurrentActivity();
    AndroidWebView androidWebView = new AndroidWebView(activity);

    public void access(PiCallback<String> callback,String path){
        if(callback != null){
            callback.on(FileUtils.isFileExists(path) ? new PiResult<>(0, null, "") : new PiResult<>(2, null, ""));
        }
    }

    public void copyFile(PiCallback<String> callback,String path,String destPath){
        // A destination outside the data directory is rejected with 2 before anything is copied.
        if(!isInsideData(destPath)){
            if(callback != null)
                callback.on(new PiResult<>(2, null, ""));
            return;
        }
        FileUtils.copy(path, destPath);
        boolean isSuccess = FileUtils.copy(path, destPath);
        if(callback != null)
            callback.on(isSuccess ? new PiResult<>(0, null, "") : new PiResult<>(2, null, ""));
    }

    public void mkdir(PiCallback<String> callback,String path){
        java.io.File wwwFile;
        wwwFile = new java.io.File(PathUtils.getInternalAppFilesPath());
        // For path "a/b" this is files/data/a/b. mkdirs creates every missing level, and because
        // success is judged by isDirectory, a directory that already exists also reports 0.
        java.io.File presetDir = new java.io.File(wwwFile + "/data/" + path);
        if(!isInsideDir(new java.io.File(wwwFile + "/data"), presetDir)){
            if(callback != null)
                callback.on(new PiResult<>(2, null, ""));
            return;
        }
        presetDir.mkdirs();
        if(callback != null)
            callback.on(presetDir.isDirectory() ? new PiResult<>(0, null, "") : new PiResult<>(2, null, ""));
    }

    private static boolean isInsideData(String path) {
        return isInsideDir(new java.io.File(PathUtils.getInternalAppFilesPath() + "/data"), new java.io.File(path));
    }

    /**
     * Canonical paths resolve ".." and symlinks, so with base files/data the target
     * files/data/../x becomes files/x and fails. Appending the separator also rejects siblings
     * such as files/dataX and the base itself, and an IOException counts as outside.
     */
    private static boolean isInsideDir(java.io.File baseDir, java.io.File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + java.io.File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void readFile(PiCallback<InputStream> callback,String path) throws IOException {
        if(callback != null && path != null){
            // The path is opened as an app asset, not a file, and the stream reaches the callback
            // still open. A missing asset throws IOException to the caller.
            InputStream inputStream = AppUtil.getApp().getAssets().open(path);

            FileIOUtils.readFile2String(path);
            callback.on(new PiResult<>(0, null, inputStream));
        }
    }

    public void readLz4File(PiCallback<byte[]> callback,String path){
        byte[] fileByte = FileIOUtils.readFile2BytesByStream(path);
        byte[] outputByte = UpdateUtils.decodeDecompress(fileByte);
        callback.on(new PiResult<>(0, null, outputByte));

    }
    public void readdir(PiCallback<String> callback,String path){
        JSONArray names = new JSONArray();
        for (java.io.File file : FileUtils.listFilesInDir(path)) {
            names.put(file.getName());
        }
        callback.on(new PiResult<>(0, null, names.toString()));
    }
    public void rename(PiCallback<String> callback,String oldPath,String newPath){
        // && short-circuits, so move runs only when both paths are inside the data directory.
        if(callback != null)
            callback.on(isInsideData(oldPath) && isInsideData(newPath) && FileUtils.move(oldPath,newPath) ? new PiResult<>(0, null, "") : new PiResult<>(2, null, ""));
    }
    public void rmdir(PiCallback<String> callback,String path){
        if(callback != null)
            callback.on(isInsideData(path) && FileUtils.deleteDir(path) ? new PiResult<>(0, null, "") : new PiResult<>(2, null, ""));
    }
    public void stat(PiCallback<String> callback,String path) throws JSONException {
        // Answers with a JSON string holding size in bytes, isDirectory, and lastModified in
        // milliseconds. A missing path gives 2.
        java.io.File file = new java.io.File(path);
        if (!file.exists()) {
            callback.on(new PiResult<>(2, null, ""));
            return;
        }
        JSONObject stat = new JSONObject().put("size", file.length())
                .put("isDirectory", file.isDirectory()).put("lastModified", file.lastModified());
        callback.on(new PiResult<>(0, null, stat.toString()));
    }
    public void unlink(PiCallback<String> callback,String path){
        if(callback != null)
            callback.on(isInsideData(path) && FileUtils.deleteFile(path) ? new PiResult<>(0, null, "") : new PiResult<>(2, null, ""));
    }
    public void writeFile(PiCallback<String> callback,String path,InputStream inputstream){
        // With a null callback the whole expression is skipped, so nothing is written.
        if(callback != null)
            callback.on(isInsideData(path) && FileIOUtils.writeFileFromIS(path, inputstream) ? new PiResult<>(0, null, "") : new PiResult<>(2, null, ""));
    }


}
