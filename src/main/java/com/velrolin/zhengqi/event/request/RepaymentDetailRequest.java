/*
 * Builds the same one-day repaid query as RepaymentDetail2Request, but to
 * investRepaymentsByRepDate. The day is parsed in Asia/Shanghai, DateUtils.dayStart and dayEnd
 * give the from and to bounds, status is REPAYED, and currentPage is appended directly to the
 * path.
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

public class RepaymentDetailRequest extends ApiRequest {

    public RepaymentDetailRequest(String userId, String dates, String status, String currentPage,Class<?> clazz){
        super(String.format("/user/MYSELF/investRepaymentsByRepDate", userId) + currentPage, clazz);
                Calendar ddd = Calendar.getInstance();

                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                // The yyyy-MM-dd pattern stops after the day, so this suffix is ignored during
                // parsing.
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
}
