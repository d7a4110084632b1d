/*
 * Lets a subclass list several Applications to run inside this one. attachBaseContext first calls
 * addApplications, then attaches each listed Application to the same base context through
 * reflection. onCreate calls each one's onCreate after its own.
 */
package com.pi.webview_app.app.hookapp;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs several Applications as one: each added Application gets this one's base context and its
 * onCreate, in the order they were added.
 */
public abstract class HookApplication extends Application {
    public static class AppConfig {
        private final List<Application> mApplications = new ArrayList<>();

        public void add(Application application) {
            mApplications.add(application);
        }
    }

    private final AppConfig mConfig = new AppConfig();

    public abstract void addApplications(AppConfig config);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Filled here, before any application is attached; the add order is also the order of
        // attaching and of onCreate.
        addApplications(mConfig);
        try {
            // attachBaseContext is protected in ContextWrapper, so it is reached by reflection;
            // any failure stops startup with IllegalStateException.
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            for (Application application : mConfig.mApplications) {
                attach.invoke(application, base);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot attach the applications", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (Application application : mConfig.mApplications) {
            application.onCreate();
        }
    }
}
