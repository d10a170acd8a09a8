package com.velrolin.zhengqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** A small store of the app's own settings (e.g. the id of a running APK download). */
public class SpUtils {
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context) {
        return new SpUtils(context);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
