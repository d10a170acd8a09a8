package com.velrolin.zhengqi.utils;

import java.util.Calendar;
import java.util.Date;

/** Bounds of the date windows the list requests send. */
public class DateUtils {

    private static Calendar at(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /** 00:00:00.000 of the day. */
    public static Date dayStart(Date date) {
        Calendar c = at(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** 23:59:59.999 of the day. */
    public static Date dayEnd(Date date) {
        return new Date(dayStart(date).getTime() + 86400000L - 1);
    }

    /** 00:00 of the day. */
    public static Date get0OClock(Date date) {
        return dayStart(date);
    }

    /** End of the day six months later. */
    public static Date dayHalflast(Date date) {
        Calendar c = at(date);
        c.add(Calendar.MONTH, 6);
        return dayEnd(c.getTime());
    }

    /** Start of the day six months earlier. */
    public static Date dayHalfago(Date date) {
        Calendar c = at(date);
        c.add(Calendar.MONTH, -6);
        return dayStart(c.getTime());
    }

    /** Start of the day one year earlier. */
    public static Date dayago(Date date) {
        Calendar c = at(date);
        c.add(Calendar.YEAR, -1);
        return dayStart(c.getTime());
    }
}
