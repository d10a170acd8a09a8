/*
 * Builds a request to the fixed path /invest/autoDebtCession/MYSELF that always carries the
 * constant coinstchannel value.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class OpenzqzrRequest extends ApiRequest {
    public OpenzqzrRequest(String userId, Class<?> clazz){
        super(String.format("/invest/autoDebtCession/MYSELF", userId), clazz);
        params.put("coinstchannel","000001");
    }
}
