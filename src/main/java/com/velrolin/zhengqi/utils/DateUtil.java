package com.velrolin.zhengqi.utils;

import java.util.Date;

public class DateUtil {

    /** Epoch ms of the start (flag 0) or the end (flag 1) of the day. */
    public static long weeHours(Date date, int flag) {
        return flag == 0 ? DateUtils.dayStart(date).getTime() : DateUtils.dayEnd(date).getTime();
    }
}
