package com.android.core.utils.Text;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonUtils {

    /** Parses a JSON object into a map that keeps the key order; null if it is not one. */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        try {
            return new Gson().fromJson(jsonStr, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
