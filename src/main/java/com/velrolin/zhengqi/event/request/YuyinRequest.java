/*
 * Builds a voice SMS captcha request that sends the given value as mobile; the one-argument form
 * parses the reply as plain ApiResponse.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.ApiResponse;

public class YuyinRequest extends ApiRequest {

    public YuyinRequest(String userId, Class<?> clazz){
        super("/users/smsVoiceCaptcha", clazz);
        params.put("mobile", userId);
    }
    public YuyinRequest(String userId){
        super("/users/smsVoiceCaptcha", ApiResponse.class);
        params.put("mobile", userId);
    }
}
