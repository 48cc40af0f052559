/*
 * Converts objects to JSON and JSON arrays to typed lists with one shared Gson instance.
 */
package com.fenrora.lifetime.commonutils.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 对象和 json 文字之间的转换。
 */
public class gsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 把 json 数组转成 clazz 的列表
     */
    public static <T> List<T> fromJson(String json, Class<T> clazz) {
        // Builds List<clazz> at run time, since a generic T is erased; with a plain List type,
        // Gson would not know the element class.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
