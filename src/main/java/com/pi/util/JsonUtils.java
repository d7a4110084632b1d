/*
 * Parses JSON into a generic type; the TypeToken keeps type arguments such as List<String>.
 */
package com.pi.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {
    public static <T> T jsonToObj(String json, TypeToken<T> type) {
        return new Gson().fromJson(json, type.getType());
    }
}
