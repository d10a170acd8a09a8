/*
 * Builds the registration submit request from login name, mobile, password, image captcha, SMS
 * captcha and referral name; the six-argument form supplies RegisterResponse as the response type.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.response.RegisterResponse;

public class RegisterRequest extends ApiRequest {

    public RegisterRequest(String username, String mobile, String password, String imagCaptcha, String captcha, String recommendName){
        this(username, mobile, password, imagCaptcha, captcha, recommendName, RegisterResponse.class);
    }

    public RegisterRequest(String username, String mobile, String password, String imagCaptcha, String captcha, String recommendName, Class<?> clazz){
        super("/register/ajax/submit", clazz);
        params.put("loginName", username);
        params.put("mobile", mobile);
        // The single password fills both password and repassword, so the two always match.
        params.put("repassword",password);
        params.put("password",password);
        params.put("imgCaptcha",imagCaptcha);
        params.put("mobile_captcha",captcha);
        // email is always sent empty, and agreement is always the string true.
        params.put("email","");
        params.put("referral",recommendName);
        params.put("agreement","true");
    }
}
