/*
 * Sends the mobile number to /register/smsCaptcha as the one param of this request.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class SmsCaptchaRequest extends ApiRequest {

    /**
     * mobile --- 用户手机号
     */
    public SmsCaptchaRequest(String mobile, Class<?> clazz) {
        super("/register/smsCaptcha", clazz);
        params.put("mobile", mobile);
    }

}
