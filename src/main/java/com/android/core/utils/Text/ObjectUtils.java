package com.android.core.utils.Text;

import java.util.List;

public class ObjectUtils {

    /** True for a null or empty list. */
    public static boolean listIsNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Returns obj, or a new instance of cls when obj is null (null if cls cannot be built). */
    public static Object isEmpty(Object obj, Class<?> cls) {
        if (obj != null) {
            return obj;
        }
        try {
            return cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
