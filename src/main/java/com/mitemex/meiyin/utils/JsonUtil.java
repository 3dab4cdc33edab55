/*
 * Parses JSON bytes or text into an entity of the given class with fastjson.
 */
package com.mitemex.meiyin.utils;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;

/**
 * JSON 转实体（fastjson），内容不是合法 JSON 时返回 null
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static <T> T readJson2Entity(byte[] json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // Bytes are decoded as UTF-8, whatever charset the response declared.
        return readJson2Entity(new String(json, Charset.forName("UTF-8")), clazz);
    }

    public static <T> T readJson2Entity(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
