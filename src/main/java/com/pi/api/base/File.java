/*
 * Writes string or byte data under the app's internal files/data directory, encodes a local file
 * as Base64, and deletes a list of files. The write methods turn a relative path into
 * files/data/<path> and reject anything that canonicalizes outside it. They then create missing
 * parent folders and write, reporting 0 on success and 2 on failure.
 */
package com.pi.api.base;

import android.util.Base64;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.google.gson.reflect.TypeToken;
import com.pi.jsvm.IApiContext;
import com.pi.util.FileUtils;
import com.pi.util.JsonUtils;
import com.pi.util.PiCallback;
import com.pi.util.PiResult;

import java.io.IOException;
import java.util.List;

public class File {
    public File( IApiContext mApiContext ) {
    }

    /**
     * When callback is null the method does nothing, not even the write.
     */
    public void writeFile_string(PiCallback<String> callback,String path,String data) throws IOException {
        if(callback != null){
            java.io.File wwwFile = new java.io.File(PathUtils.getInternalAppFilesPath());
            java.io.File presetDir = new java.io.File(wwwFile + "/data/" + path);
            if(!isInsideDir(new java.io.File(wwwFile + "/data"), presetDir)){
                callback.on(new PiResult<>(2, null, ""));
                return;
            }
            if(!presetDir.exists()){
                presetDir.getParentFile().mkdirs();//创建父级目录
                LogUtils.d("创建",presetDir);
            }
            // createNewFile leaves an existing file in place and the write then replaces its
            // contents. On success "写文件成功" comes back as the data.
            presetDir.createNewFile();
            boolean isSuccess = FileIOUtils.writeFileFromString(presetDir,data);
            callback.on(isSuccess ? new PiResult<>(0, null, "写文件成功") : new PiResult<>(2, null, ""));
        }
    }

    public void writeFile_byte(PiCallback<String> callback,String path,byte[] data) throws IOException {
        if(callback != null){
            java.io.File wwwFile = new java.io.File(PathUtils.getInternalAppFilesPath());
            java.io.File presetDir = new java.io.File(wwwFile + "/data/" + path);
            if(!isInsideDir(new java.io.File(wwwFile + "/data"), presetDir)){
                callback.on(new PiResult<>(2, null, ""));
                return;
            }
            if(!presetDir.exists()){
                presetDir.getParentFile().mkdirs();//创建父级目录
                LogUtils.d("创建",presetDir);
            }
            presetDir.createNewFile();
            boolean isSuccess = FileIOUtils.writeFileFromBytesByStream(presetDir,data);
            callback.on(isSuccess ? new PiResult<>(0, null, "") : new PiResult<>(2, null, ""));
        }
    }

    public void getBase64FromLocalFile(PiCallback<String> callback,String path,int maxDimen){
        try {
            // Base64.DEFAULT wraps the output with a newline every 76 characters. Any exception
            // here is reported as -99 with its message.
            String base64String = Base64.encodeToString(FileIOUtils.readFile2BytesByChannel(path), Base64.DEFAULT);

            if (callback != null) {
                callback.on(new PiResult<>(0, null, base64String));
            }

        } catch (Exception e) {
            e.printStackTrace();

            if (callback != null) {
                callback.on(new PiResult<>(-99, e.getMessage(),null));
            }
        }
    }

    private static boolean isInsideDir(java.io.File baseDir, java.io.File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // A target counts as inside only if its canonical path begins with the base plus a
            // separator, so the base itself and look-alike siblings are excluded.
            return targetPath.startsWith(basePath + java.io.File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void deleteMore(String json){
        // json must be a JSON array of strings, for example ["a.txt","b.txt"]. The anonymous
        // TypeToken keeps the List<String> element type for the parser.
        List<String> list = JsonUtils.jsonToObj(json, new TypeToken<List<String>>(){});
        FileUtils.deleteMore(list);
    }

}
