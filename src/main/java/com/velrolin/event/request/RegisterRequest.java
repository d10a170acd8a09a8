/*
 * Builds registration requests to /register. Two short forms send mobile, password and SMS
 * captcha. A full form adds image captcha, referral and device fields, and a variant of it
 * defaults the response to RegisterResponse.
 */
package com.velrolin.event.request;

import android.os.Build;

import com.velrolin.api.ApiSettings;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.response.RegisterResponse;

public class RegisterRequest extends ApiRequest {

    public RegisterRequest(String mobile, String password, String captcha, Class<?> clazz) {
        super("/register", clazz);
		/*
         * "loginName" --- 登录名 "mobile" --- 手机号 "password" --- 用户密码
		 * "mobile_captcha" --- 手机验证码
		 */
        params.put("mobile", mobile);
        params.put("password", password);
        // The login name is the client code prefixed to the mobile number.
        params.put("loginName", ApiSettings.CLIENT_CODE+mobile);
        params.put("mobile_captcha", captcha);
    }
    /**
     * 注册时必填的字段
     *
     * @param mobile    --- 手机号
     * @param loginName  --- 登录名
     * @param password  --- 用户密码
     * @param captcha    --- 手机验证码
     */
    public RegisterRequest(String mobile, String loginName, String password, String captcha, Class<?> clazz) {
        super("/register", clazz);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("loginName", loginName);
        params.put("mobile_captcha", captcha);
    }

    public RegisterRequest(String isY, String username, String mobile, String password, String imagCaptcha, String captcha, String yaoqing, Class<?> clazz) {
        super("/register", clazz);
        params.put("loginName", username);
        params.put("mobile", mobile);
        // The single password fills both password and repassword.
        params.put("repassword", password);
        params.put("password", password);
        params.put("imgCaptcha", imagCaptcha);
        params.put("mobile_captcha", captcha);
        // Email is sent empty and agreement is fixed at true.
        params.put("email", "");
        params.put("referral", yaoqing);
        params.put("agreement", "true");
        // Every full registration reports the device model and an ANDROID source tag.
        params.put("equipmentType",Build.MODEL);
        params.put("SourceValue", "ANDROID");
        // Only isY equal to "1" requests the voice captcha sms type; null or any other value
        // leaves smsType unset.
        if("1".equals(isY)){
            params.put("smsType", "CREDITMARKET_VOICE_CAPTCHA");
        }
    }

    public RegisterRequest(String isY, String username, String mobile, String password, String imagCaptcha, String captcha, String yaoqing) {
        this(isY, username, mobile, password, imagCaptcha, captcha, yaoqing, RegisterResponse.class);
    }
}
