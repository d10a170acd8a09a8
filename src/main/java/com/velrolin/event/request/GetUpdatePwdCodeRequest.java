/*
 * Requests a password-reset SMS code for a mobile number and reads the reply as the plain
 * ApiResponse envelope.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.ApiResponse;

public class GetUpdatePwdCodeRequest extends ApiRequest {

    /**
     * 找回登录密码的短信验证码
     */
    public GetUpdatePwdCodeRequest(String mobile) {
        super("/auth/reset_password/smsCaptcha", ApiResponse.class);
        params.put("mobile", mobile);
        // A fixed smsType value that names this SMS purpose.
        params.put("smsType", "CONFIRM_CREDITMARKET_CHANGE_LOGIN_PASSWORD");
    }
}
