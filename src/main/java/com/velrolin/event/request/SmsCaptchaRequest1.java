/*
 * Requests an SMS captcha for the user id in the path, with the sms type passed as a param.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class SmsCaptchaRequest1 extends ApiRequest {

    public SmsCaptchaRequest1(String userId, String type, Class<?> clazz) {
        super(String.format("/smsCaptcha/%1$s", userId), clazz);
        params.put("smsType", type);
    }

}
