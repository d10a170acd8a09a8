/*
 * Resets the login password with an SMS captcha at /auth/reset_password/password. The two
 * constructors build identical bodies and differ only in response type, the shorter one fixing it
 * to ApiResponse.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.ApiResponse;

public class NewChangePwdRequest extends ApiRequest {
	public NewChangePwdRequest(final String mobile,final String captcha,
			final String newpassword, String isY, Class<?> responseType) {
		super("/auth/reset_password/password", responseType);
		params.put("mobile", mobile);
		params.put("captcha", captcha);
		// The new password fills both newPassword and rePass, so the confirmation always matches.
		params.put("newPassword", newpassword);
		params.put("rePass", newpassword);
		// Only the exact string "1" picks the voice-captcha type; null or any other value picks
		// the change-login-password type.
		if ("1".equals(isY)) {
			params.put("smsType", "CREDITMARKET_VOICE_CAPTCHA");
		} else {
			params.put("smsType",
					"CONFIRM_CREDITMARKET_CHANGE_LOGIN_PASSWORD");
		}
	}


	public NewChangePwdRequest(final String mobile,final String captcha,
			final String newpassword, String isY) {
		super("/auth/reset_password/password", ApiResponse.class);
		params.put("mobile", mobile);
		params.put("captcha", captcha);
		params.put("newPassword", newpassword);
		params.put("rePass", newpassword);
		if ("1".equals(isY)) {
			params.put("smsType", "CREDITMARKET_VOICE_CAPTCHA");
		} else {
			params.put("smsType",
					"CONFIRM_CREDITMARKET_CHANGE_LOGIN_PASSWORD");
		}
	}
}
