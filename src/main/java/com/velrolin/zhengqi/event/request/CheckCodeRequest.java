/*
 * Builds a check of an SMS captcha against a mobile number at /auth/verify/captcha, always typed
 * ApiResponse.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.ApiResponse;

public class CheckCodeRequest extends ApiRequest {
	
	public CheckCodeRequest(String mobile,String answer,String isYun) {
		super("/auth/verify/captcha", ApiResponse.class);
		params.put("mobile", mobile);
		params.put("captcha", answer);
		// Only the exact string "1" selects the voice-captcha sms type; null or anything else
		// selects the change-login-password type.
		if("1".equals(isYun)){
			params.put("smsType", "CREDITMARKET_VOICE_CAPTCHA");
		}else{
			params.put("smsType", "CONFIRM_CREDITMARKET_CHANGE_LOGIN_PASSWORD");
		}
	}
}
