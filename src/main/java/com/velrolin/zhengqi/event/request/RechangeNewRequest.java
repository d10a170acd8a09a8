/*
 * Builds a recharge request to the fixed path /lianlianpay/recharge4pwd/MYSELF. It sends the card
 * number, the card binding value, the amount and the constant coinstchannel value as parameters.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class RechangeNewRequest extends ApiRequest {
    public RechangeNewRequest(String userId, String cardNbr,String cardBind, String amount, Class<?> clazz){
        super(String.format("/lianlianpay/recharge4pwd/MYSELF", userId), clazz);
         params.put("cardNbr", cardNbr);
        params.put("cardBind", cardBind);
        params.put("amount", amount);
        params.put("coinstchannel","000001");
    }
}
