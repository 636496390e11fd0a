/*
 * Thin static wrappers over fastjson: one parses JSON text into the given class, the other
 * converts an object to a JSONObject.
 */
package com.common.lib.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class FastJson {
    public static <T> T pareseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static JSONObject toJson(Object object) {
        // The cast holds only when fastjson yields an object, as for a bean or map; a value that
        // converts to an array or a plain value raises ClassCastException.
        return (JSONObject) JSON.toJSON(object);
    }
}
