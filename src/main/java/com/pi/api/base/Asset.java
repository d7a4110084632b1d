/*
 * Serves bundled assets to the script runtime. The static copy reads a file from the first app's
 * asset folder and writes it under internal files/data, and the other two methods return an
 * asset's content as Base64 or as text. Every outcome goes to a PiCallback with code 0 on success
 * and 2 on failure. The copy needs no instance and picks its asset folder from the first_app entry
 * of the assets config read through UpdateUtils.
 */
package com.pi.api.base;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.pi.jsvm.IApiContext;
import com.pi.other.UpdateUtils;
import com.pi.util.AppUtil;
import com.pi.util.AssetsUtils;
import com.pi.util.PiCallback;
import com.pi.util.PiResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class Asset {
    private static String srcRoot;
    private final IApiContext mApiContext;
    private AssetsUtils assetsUtils;

    public Asset(IApiContext apiContext) {
        mApiContext = apiContext;
    }

    /**
     * 从assets下拷贝文件到本地data目录
     *
     * @param cb 拷贝回到函数
     * @param src 资源路径
     * @param dst 拷贝到外部的路径
     */
    public static void copyAssetToData(final PiCallback<String> cb, String src, String dst) {
        String gameName = null;
        InputStream assetDataIs = null;
        try {
            // src is made relative to the first app's folder; for example, first_app "demo" with
            // src "img/a.png" opens app/demo/img/a.png.
            JSONObject json = UpdateUtils.readAssetsCfg();
            gameName = json.getString("first_app");
            LogUtils.d("gameName==",gameName);
            src = "app" + "/" + gameName + "/" + src;
            assetDataIs = AppUtil.getApp().getAssets().open(src);
            LogUtils.d("isis=",assetDataIs);
            if (assetDataIs == null) {
                cb.on(new PiResult<>(2, "file not found", null));
            } else {
                try {
                    File dir = new File(PathUtils.getInternalAppFilesPath());
                    File dataDir = new File(dir + "/data");
                    File file=new File(dir+"/data"+"/"+dst);
                    String dataPath = dataDir.getCanonicalPath();
                    String filePath = file.getCanonicalPath();
                    // dst is resolved canonically and must fall inside files/data. For example,
                    // "../x" resolves outside that folder and returns "invalid path" before any
                    // file is created.
                    if (!filePath.startsWith(dataPath + File.separator)) {
                        cb.on(new PiResult<>(2, "invalid path", null));
                        return;
                    }
                    // Missing parent folders are created. createNewFile leaves an existing file in
                    // place, and the stream below then overwrites its contents.
                    if(!file.exists())
                    {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    try (FileOutputStream fs = new FileOutputStream(file)) {
                        byte[] buffer = new byte[4096];
                        int len = -1;
                        // Copies in 4 KB chunks until read returns -1. The output stream is closed
                        // before success is reported.
                        while ( (len = assetDataIs.read(buffer)) >= 0) {
                            fs.write(buffer, 0, len);
                        }
                    }
                    cb.on(new PiResult<>(0, "ok", null));
                } catch (IOException e) {
                    LogUtils.d("assert copy err = ",e);
                    e.printStackTrace();
                    cb.on(new PiResult<>(2, e.getMessage(), null));
                }
            }
        } catch (Exception e) {
            LogUtils.e("get ["+src+"] copy asset err: " + e.getMessage());

            e.printStackTrace();
            cb.on(new PiResult<>(2, e.getMessage(), null));
        } finally {
            // The asset stream is closed on every path, including the early "invalid path" return
            // and all failures.
            if (assetDataIs != null) {
                try {
                    assetDataIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    public void getBase64FromAsset(PiCallback<String> cb, String src) {
        // A null from AssetsUtils is reported as "file not found", and nothing is reported when cb
        // is null.
        String base64 = AssetsUtils.getBase64(src);
        if (cb != null) {
            if (base64 != null) {
                cb.on(new PiResult<>(0, null, base64));
            } else {
                cb.on(new PiResult<>(2, "file not found", null));
            }
        }
    }

    public void getStringFromAsset(PiCallback<String> cb, String src) {
        // Same contract as getBase64FromAsset, but the asset's content is returned as a string.
        String str = AssetsUtils.getStringContent(src);
        if (cb != null) {
            if (str != null) {
                cb.on(new PiResult<>(0, null, str));
            } else {
                cb.on(new PiResult<>(2, "file not found", null));
            }
        }
    }
}
