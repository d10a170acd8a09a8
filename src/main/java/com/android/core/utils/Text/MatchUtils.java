package com.android.core.utils.Text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchUtils {

    /** The first run of 4 to 6 digits in an SMS body, or "" when there is none. */
    public static String getDynamicPassword(String str) {
        if (str == null) {
            return "";
        }
        Matcher m = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(str);
        return m.find() ? m.group() : "";
    }
}
