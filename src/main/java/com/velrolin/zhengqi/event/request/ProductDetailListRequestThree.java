/*
 * Builds product-list requests with the same first three shapes as ProductDetailListRequest. The
 * last constructor asks for CLEARED items in a window that starts at DateUtils.dayago of the
 * current time and ends at the current clock. In every form the response type is passed in or
 * defaults to ProductDetailListResponse.
 */
package com.velrolin.zhengqi.event.request;

import android.util.Log;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.response.ProductDetailListResponse;
import com.velrolin.zhengqi.utils.DateUtils;

import java.util.Date;

public class ProductDetailListRequestThree extends ApiRequest {

    public ProductDetailListRequestThree(String userId,Class<?> clazz){
        super(String.format("/user/%1$s/invest/list/0/10?"+"status=FROZEN&status=FINISHED&status=SETTLED&status=CLEARED&status=OVERDUE&status=BREACH", userId), clazz);
        Log.i("AAAASSS","2");

    }
    public ProductDetailListRequestThree(String userId,String startDate){
        this(userId,startDate, ProductDetailListResponse.class);
    }
    public ProductDetailListRequestThree(String userId, String startDate, Class<?> clazz){
        super(String.format("/user/MYSELF/investByDate/list/%2$s/10", userId, startDate), clazz);
        Log.i("AAAASSS","1");

    }
    public  ProductDetailListRequestThree(boolean lst,String mmm,String ycurrentPage){
        // The path is fixed up to list, and ycurrentPage is appended directly after it with no
        // separator.
        super(String.format("/user/MYSELF/investByDate/list", mmm) + ycurrentPage, ProductDetailListResponse.class);
        Date date = new Date();

        Date time1 = DateUtils.dayago(date);
        params.put("startDate",time1.getTime());
        params.put("status","CLEARED");
        // The end bound reads the clock separately from date, so it can be a few milliseconds
        // later than the instant handed to dayago.
        params.put("endDate", System.currentTimeMillis());
    }
}
