/*
 * Builds product-list requests like ProductDetailListRequest. In the last form, the one-day window
 * of startDate and endDate comes from a yyyy-MM-dd string parsed in Asia/Shanghai, and the status
 * filter is FINISHED, PROPOSED and FROZEN instead of the settled states. The two-argument
 * constructor delegates to the three-argument one with ProductDetailListResponse.
 */
package com.velrolin.zhengqi.event.request;

import android.util.Log;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.response.ProductDetailListResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ProductDetailListRequestTwo extends ApiRequest {

    public ProductDetailListRequestTwo(String userId,Class<?> clazz){
        super(String.format("/user/%1$s/invest/list/0/10?"+"status=FROZEN&status=FINISHED&status=SETTLED&status=CLEARED&status=OVERDUE&status=BREACH", userId), clazz);
        Log.i("AAAASSS","2");

    }


    public ProductDetailListRequestTwo(String userId,String startDate){
        this(userId,startDate, ProductDetailListResponse.class);
    }
    public ProductDetailListRequestTwo(String userId, String startDate, Class<?> clazz){
        super(String.format("/user/MYSELF/investByDate/list/%2$s/10", userId, startDate), clazz);

        Log.i("AAAASSS","1");

    }
    public  ProductDetailListRequestTwo(boolean huanqi,String dtegfinish,String userId,String ycurrentPage){
        super(String.format("/user/MYSELF/investByDate/list", userId) + ycurrentPage, ProductDetailListResponse.class);
        Calendar ddd = Calendar.getInstance();
        // This pattern holds only the date, and DateFormat.parse(String) stops where the pattern
        // ends, so the appended time suffix is ignored and the result is still Shanghai midnight
        // of that day.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String data = dtegfinish + " 00:00:00";
        try {
            date = format.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // startDate and endDate carry the same epoch millisecond value.
        params.put("startDate",date.getTime());
        params.put("endDate",date.getTime());
        // One value packs three statuses, with the extra status pairs written into the string
        // itself.
        params.put("status", "FINISHED&status=PROPOSED&status=FROZEN");
    }
}
