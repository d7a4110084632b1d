package com.pi.util;

import com.google.gson.Gson;

import u3007oO.u3007O8.O8u3007oO8u300788.u3007o08o.O8u3007oO8u300788;

public class JsonUtils {
    public static <T> T jsonToObj(String json, O8u3007oO8u300788<T> type) {
        return new Gson().fromJson(json, type.getType());
    }
}
