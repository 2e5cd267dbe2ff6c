/*
 * Converts between JSON strings and objects, or String-keyed maps, with Gson.
 */
package cn.jalvemex.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Json相关处理
 */
public class JsonUtils {
    /**
     * Shared instance used by fromJson and fromJsonMap; toJson and toJsonMap each build their own
     * Gson.
     */
    private static final Gson gson = new Gson();

    /**
     * @param json  json字符串
     * @param clazz 对应bean的class
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T t = null;
        try {
            // Any parse failure is logged together with the raw json and yields null.
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.i("GsonUtil", "解析json数据时出现异常\njson = " + json, e);
        }
        return t;
    }


    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static <T>String toJsonMap(Map<String, T> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }


    public static <T>Map<String, T> fromJsonMap(String json, Class<T> clazz) {
        if(gson != null){
            // Builds the type Map<String, clazz> at runtime so that values are read as clazz.
            // Parse errors are not caught here, unlike in fromJson.
            Type type = TypeToken.getParameterized(Map.class, String.class, clazz).getType();
            return gson.fromJson(json, type);
        }
        return null;
    }


}
