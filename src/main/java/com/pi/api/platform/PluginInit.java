/*
 * Keeps a registry of the API classes the bridge may invoke, keyed by fully qualified class name.
 * init fills it at startup, getApiClass resolves a name the page sent, and getApiClasses lists
 * them all. Nothing is found before init runs.
 */
package com.pi.api.platform;

import com.pi.api.base.App;
import com.pi.api.base.Asset;
import com.pi.api.base.Download;
import com.pi.api.base.File;
import com.pi.api.device.Screen;
import com.pi.api.device.Vibrate;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers the API classes that the page can call through the bridge.
 */
public class PluginInit {
    /**
     * LinkedHashMap keeps registration order, so getApiClasses lists the classes in the order of
     * init's array.
     */
    private static final Map<String, Class<?>> API_CLASSES = new LinkedHashMap<>();

    public static void init() {
        for (Class<?> clazz : new Class<?>[]{App.class, Asset.class, Download.class, File.class,
                Screen.class, Vibrate.class}) {
            API_CLASSES.put(clazz.getName(), clazz);
        }
    }

    /** The registered class of that name, null when there is none. */
    public static Class<?> getApiClass(String className) {
        return API_CLASSES.get(className);
    }

    public static Collection<Class<?>> getApiClasses() {
        return API_CLASSES.values();
    }
}
