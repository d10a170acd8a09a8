/*
 * Builds a request to /lianlianpay/pinsettingSign/MYSELF that sends cardNbr along with the
 * constant coinstchannel value.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class SetingRequest extends ApiRequest {
    public SetingRequest(String userId, String cardNbr,Class<?> clazz){
        super(String.format("/lianlianpay/pinsettingSign/MYSELF", userId), clazz);
         params.put("coinstchannel", "000001");
        params.put("cardNbr", cardNbr);

    }
}
