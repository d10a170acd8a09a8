package com.android.core.utils.Data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DealDate {

    /** Parses with the pattern; null when the text does not fit it. */
    public static Date stringToDate(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
