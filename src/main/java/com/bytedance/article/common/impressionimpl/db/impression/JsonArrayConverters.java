/*
 * Room type converters that store a JSONArray column as its JSON text and parse it back.
 */
package com.bytedance.article.common.impressionimpl.db.impression;

import androidx.room.TypeConverter;

import org.json.JSONArray;

public class JsonArrayConverters {
    @TypeConverter
    public static JSONArray toJsonArray(String value) {
        JSONArray array;
        try {
            array = new JSONArray(value);
        } catch (Exception e) {
            // Any exception while parsing, such as malformed text, yields a null array instead of
            // propagating.
            array = null;
        }
        return array;
    }

    @TypeConverter
    public static String toJsonString(JSONArray jsonArray) {
        return jsonArray == null ? null : jsonArray.toString();
    }
}
