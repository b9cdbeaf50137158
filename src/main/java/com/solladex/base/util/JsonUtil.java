/*
 * Thin wrappers over one shared Gson instance that turn objects and lists into JSON text and parse
 * JSON text back into an instance of a given class.
 */
package com.solladex.base.util;

import com.google.gson.Gson;

import java.util.List;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toStringFromEntity(Object entity) {
        return GSON.toJson(entity);
    }

    public static String toStringFromList(List<?> list) {
        return GSON.toJson(list);
    }

    public static <T> T toEntity(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
