/*
 * Builds investment-list requests in three shapes chosen by constructor signature. One is a first
 * page of ten with a status filter in the path. One is a list keyed by a start-date path segment.
 * The last is a paged list whose startDate and endDate are both the same Shanghai midnight. The
 * two-argument form delegates to the three-argument one with ProductDetailListResponse as the
 * response type.
 */
package com.velrolin.zhengqi.event.request;

import android.util.Log;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.response.ProductDetailListResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ProductDetailListRequest extends ApiRequest {

    public ProductDetailListRequest(String userId,Class<?> clazz){
        // %1$s puts userId into the path, and the six status values travel in the path's own query
        // string rather than in params.
        super(String.format("/user/%1$s/invest/list/0/10?"+"status=FROZEN&status=FINISHED&status=SETTLED&status=CLEARED&status=OVERDUE&status=BREACH", userId), clazz);
        Log.i("AAAASSS","2");

    }


    public ProductDetailListRequest(String userId,String startDate){
        this(userId,startDate, ProductDetailListResponse.class);
    }
    public ProductDetailListRequest(String userId, String startDate, Class<?> clazz){
        // %2$s picks the second argument, so startDate becomes the segment before /10.
        super(String.format("/user/MYSELF/investByDate/list/%2$s/10", userId, startDate), clazz);
        Log.i("AAAASSS","1");

    }
    public  ProductDetailListRequest(boolean huanqi,String dtegfinish,String userId,String ycurrentPage){
        // ycurrentPage is appended with no separator, so it must bring its own leading slash or
        // query part.
        super(String.format("/user/MYSELF/investByDate/list", userId) + ycurrentPage, ProductDetailListResponse.class);
        params.put("status", "SETTLED&status=OVERDUE&status=BREACH");
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//注意时间日期格式要与下面日期字符串的格式匹配。
        Date date = null;
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // The added time suffix matches the full pattern, so a yyyy-MM-dd day parses to that day's
        // midnight in Asia/Shanghai.
        String ddd = dtegfinish + " 00:00:00";
        try {
            date = format.parse(ddd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both bounds get the same epoch millisecond value, the start of the given day.
        params.put("startDate",date.getTime());
        params.put("endDate",date.getTime());
    }

}
