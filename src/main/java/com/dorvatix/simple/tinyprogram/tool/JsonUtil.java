/*
 * Converts between objects and JSON text with fastjson: an object to a JSON string, a JSON object
 * string to an instance of a class, and a JSON array string to a typed list. Each method returns
 * null without calling the parser when its input is null or, for strings, blank.
 */
package com.dorvatix.simple.tinyprogram.tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON字符串和JavaBean的转换
 *
 */
public class JsonUtil {
    /**
     * 将对象转换成json字符串。
     *
     * @param object
     */
    public static String convertObject(Object object) {
        if (object != null) {
            return JSON.toJSONString(object);
        }
        return null;
    }

    /**
     * json字符串转换为bean
     *
     * @param tClass
     */
    public static <T> T jsonStrToBean(String json, Class<T> tClass) {
        // Whitespace-only input such as "  " counts as blank and yields null.
        if (StringUtil.isNotBlank(json)) {
            return JSONObject.parseObject(json, tClass);
        }
        return null;
    }

    /**
     * json字符串转换为list
     *
     * @param array
     * @param tClass
     */
    public static <T> List<T> jsonToList(String array, Class<T> tClass) {
        if (StringUtil.isNotBlank(array)) {
            return JSONArray.parseArray(array, tClass);
        }
        return null;
    }
}
