/*
 * Builds a due-date repayment sum request with status REPAYED. Its from and to bounds are
 * DateUtil.weeHours of one Date, called with the second argument 0 and then 1 and sent as strings.
 */
package com.velrolin.zhengqi.event.request;

import android.util.Log;

import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.utils.DateUtil;

import java.util.Date;

public class RepaymentRequestMine extends ApiRequest {
    public RepaymentRequestMine(String userId, String status, String currentPage,Class<?> clazz){
        super(String.format("/user/MYSELF/sumInvestRepayByDueDate", userId) + currentPage, clazz);
        Date time = new Date();

        Log.i("DateUtilsss",DateUtil.weeHours(time,0)+"wqe");
        Log.i("DateUtilsss",DateUtil.weeHours(time,1)+"wqe");
        // weeHours is called again after the logging, each time with the same Date, so the sent
        // values match the logged ones.
        params.put("from", DateUtil.weeHours(time,0)+"");
        params.put("to", DateUtil.weeHours(time,1)+"");

        params.put("status", "REPAYED");
    }
}
