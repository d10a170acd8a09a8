/*
 * Builds a loan analysis request, sending the amount, annual rate, payment method and due year,
 * month and day as string parameters.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class ShouYiRequest extends ApiRequest {
    public ShouYiRequest(String money,String rate,int year,int month,int day,String method, Class<?> clazz){
        super(String.format("/loan/request/analyse"), clazz);
        // Prefixing with an empty string turns each value into decimal text, so month 6 becomes
        // "6".
        params.put("amountValue", ""+money);
        params.put("dueMonth", ""+month);
        params.put("dueYear", ""+year);
        params.put("dueDay", ""+day);
        params.put("paymentMethod", method);
        params.put("annualRate",rate);
    }
}
