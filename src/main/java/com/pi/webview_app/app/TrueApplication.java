/*
 * Builds the list of Application objects handed to HookApplication through addApplications.
 * CoreApplication and AppApplication are added first. Seven plugin Application classes are then
 * looked up by name and added in the written order. Each lookup has its own try block, so a plugin
 * is skipped and the rest are still added when its class is absent from the build, lacks a public
 * no-argument constructor or is not an Application.
 */
package com.pi.webview_app.app;

import android.app.Application;
import android.util.Log;

import com.pi.webview_app.app.hookapp.HookApplication;
import com.pi.webview_app.tinker.CoreApplication;

import java.lang.reflect.Constructor;

public class TrueApplication extends HookApplication {

    @Override
    public void addApplications(AppConfig config) {
        config.add(new CoreApplication());
        config.add(new AppApplication());

        try {
            // Class.forName throws ClassNotFoundException when this plugin class is not packaged,
            // and the catch turns that into a skipped entry.
            Class<?> clazz = Class.forName("com.pi.plugin_yc.YcApplication");
            // getConstructor finds only a public no-argument constructor; otherwise
            // NoSuchMethodException skips the plugin.
            Constructor<?> constructor = clazz.getConstructor();
            // A class that is not an Application fails this cast with ClassCastException, which is
            // also caught below.
            Application app = (Application) constructor.newInstance();
            config.add(app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> clazz = Class.forName("com.pi.plugin_dw.DwApplication");
            Constructor<?> constructor = clazz.getConstructor();
            Application app = (Application) constructor.newInstance();
            config.add(app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> clazz = Class.forName("com.pi.plugin_ad_cxx.CxxApplication");
            Constructor<?> constructor = clazz.getConstructor();
            Application app = (Application) constructor.newInstance();
            config.add(app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> clazz = Class.forName("com.pi.plugin_huawei.HuaWeiApplication");
            Constructor<?> constructor = clazz.getConstructor();
            Application app = (Application) constructor.newInstance();
            config.add(app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> clazz = Class.forName("com.pi.plugin_msa.MsaApplication");
            Constructor<?> constructor = clazz.getConstructor();
            Application app = (Application) constructor.newInstance();
            config.add(app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> clazz = Class.forName("com.pi.plugin_muxue.MuxueApplication");
            Constructor<?> constructor = clazz.getConstructor();
            Application app = (Application) constructor.newInstance();
            config.add(app);
            // Logged only after the add succeeded; the catch logs the failure message instead.
            Log.d("Test", "MuxueApplication");
        } catch (Exception e) {
            Log.d("Test", "MuxueApplication 实例化失败");
            e.printStackTrace();
        }

        try {
            Log.d("log","gggggg");

            // QuickApplication is the last entry, added after every other plugin.
            Class<?> clazz = Class.forName("com.pi.plugin_quicksdk.QuickApplication");
            Constructor<?> constructor = clazz.getConstructor();
            Application app = (Application) constructor.newInstance();
            config.add(app);
            Log.d("application==", String.valueOf(app));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
