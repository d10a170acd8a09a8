/*
 * Builds a bill-creation request for a top-up at /lianlianpay/payCreatebill/MYSELF, sending the
 * card number, the money value as amount and a fixed flag_chnl of 0.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class RechargeRequest extends ApiRequest {

    public RechargeRequest(String userId, String cardNbr,String money,String retUrl,Class<?> clazz){
        super(String.format("/lianlianpay/payCreatebill/MYSELF", userId), clazz);
        params.put("cardNbr", cardNbr);
        params.put("amount", money);
        params.put("flag_chnl","0");
    }
}
