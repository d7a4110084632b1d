/*
 * Describes the registered API classes as JSON. It filters PluginInit's registry by package prefix
 * and maps each class's own public methods to the simple type names of their parameters. TreeMaps
 * sort classes and methods by name, so the output is stable.
 */
package com.pi.util;

import com.google.gson.Gson;
import com.pi.api.platform.PluginInit;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CodeUtils {
    /**
     * JSON of the registered API classes in the given packages: each class's public methods with
     * their parameter types, {"com.pi.api.base.App": {"getInfo": ["PiCallback"], ...}, ...}.
     *
     * @param extra not used
     */
    public static String getJsonByClassAndMethod(String[] packages, Object extra) {
        Map<String, Map<String, List<String>>> classes = new TreeMap<>();
        for (Class<?> clazz : PluginInit.getApiClasses()) {
            for (String pkg : packages) {
                // The added dot keeps "com.pi.api.base" from matching a package such as
                // "com.pi.api.baseX"; a class in two listed packages is simply put twice.
                if (clazz.getName().startsWith(pkg + ".")) {
                    classes.put(clazz.getName(), methodsOf(clazz));
                }
            }
        }
        return new Gson().toJson(classes);
    }

    private static Map<String, List<String>> methodsOf(Class<?> clazz) {
        Map<String, List<String>> methods = new TreeMap<>();
        // Lists only methods declared by the class itself, not inherited ones; overloads share a
        // key, so the last one put wins.
        for (Method method : clazz.getDeclaredMethods()) {
            // Non-public and synthetic methods are left out, so only the public methods written in
            // the class are listed.
            if (!Modifier.isPublic(method.getModifiers()) || method.isSynthetic()) {
                continue;
            }
            List<String> params = new ArrayList<>();
            for (Class<?> type : method.getParameterTypes()) {
                params.add(type.getSimpleName());
            }
            methods.put(method.getName(), params);
        }
        return methods;
    }
}
