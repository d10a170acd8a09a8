/*
 * Builds a due-date repayment sum request whose window runs from DateUtils.get0OClock of now to
 * DateUtils.dayHalflast of now, with both bounds sent as decimal strings of epoch milliseconds.
 */
package com.velrolin.zhengqi.event.request;

import android.util.Log;

import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.utils.DateUtils;

import java.util.Date;

public class RepaymentRequest extends ApiRequest {

    public RepaymentRequest(String userId, String status, String currentPage,Class<?> clazz){
        super(String.format("/user/MYSELF/sumInvestRepayByDueDate", userId) + currentPage, clazz);
        // Both bounds are derived from this one Date, so they refer to the same instant.
        Date time = new Date();
        Date time1 = DateUtils.dayHalflast(time);
        Date time2 = DateUtils.get0OClock(time);

        Log.i("DateUtilsss",time2.getTime()+"qqq");
        Log.i("DateUtilsss",time1.getTime()+"qqq");
        params.put("from", time2.getTime() + "");
        params.put("to", time1.getTime() + "");
    }
}
