/*
 * Builds a request for repaid investment repayments on one day, then offers static helpers that
 * turn a date string into epoch milliseconds. The constructor parses the day in Asia/Shanghai, and
 * DateUtils.dayStart and dayEnd of that day give the from and to bounds. currentPage is appended
 * directly to the path. The helpers parse with a caller-given pattern in the default time zone and
 * pass ParseException up to the caller.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.utils.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RepaymentDetail2Request extends ApiRequest {
    public RepaymentDetail2Request(String userId, String dates, String status, String currentPage,Class<?> clazz){
        super(String.format("/user/MYSELF/investRepayments", userId) + currentPage, clazz);
        Calendar ddd = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // The yyyy-MM-dd pattern reads only the leading day, so the added time suffix does not
        // change the parsed value.
        String ddds = dates + " 00:00:00";
        try {
            date = format.parse(ddds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
                Date time1 = DateUtils.dayStart(date);
                Date time2 = DateUtils.dayEnd(date);
                params.put("from", time1.getTime());
                params.put("to", time2.getTime());
        params.put("status", "REPAYED");
    }
    /**
     * Chains stringToDate and dateToLong, so a yyyy-MM-dd string with that pattern yields the
     * epoch milliseconds of that day's local midnight.
     */
    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }
    public static long dateToLong(Date date) {
        return date.getTime();
    }
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        // No time zone is set here, so the JVM default applies, not the Shanghai zone used in the
        // constructor.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = formatter.parse(strTime);
        return date;
    }
}
