/*
 * Builds a repayment-date sum request covering DateUtils.dayHalfago of now up to the current
 * clock, with both bounds sent as epoch-millisecond strings.
 */
package com.velrolin.zhengqi.event.request;

import android.util.Log;

import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.utils.DateUtils;

import java.util.Date;

public class RepaymentRequestnew extends ApiRequest {
//@user/MYSELF/sumInvestRepayByRepDate
    public RepaymentRequestnew(String userId, String status, String currentPage,Class<?> clazz){
        super(String.format("/user/MYSELF/sumInvestRepayByRepDate", userId) + currentPage, clazz);
        Date time = new Date();

        Date time1 = DateUtils.dayHalfago(time);

        Log.i("DateUtilsss",time1.getTime()+"");
        Log.i("DateUtilsss",System.currentTimeMillis()+"");
        params.put("from", time1.getTime() + "");
        // The end bound reads the clock anew, so it can be slightly later than the value logged
        // above.
        params.put("to", System.currentTimeMillis() + "");
    }
}
