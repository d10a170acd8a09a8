/*
 * Builds the payment-password requests; each of the four constructors picks its own endpoint under
 * /user/<id>/ and fills the body under its own keys. The overloads are told apart only by
 * parameter types and count: three arguments ending in a Class select set, two Strings select
 * validate, four arguments ending in a Class select update, and four Strings select reset.
 * Validate and reset fix the response type to Boolean.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class ChangeTradePwdRequest extends ApiRequest {

	//设置支付密码
	public ChangeTradePwdRequest(String userId, String password,Class<?> responseType) {
		super(String.format("/user/%1$s/setPaymentPassword",
				userId), responseType);
		
		params.put("password", password);
	}
		
	//验证交易密码(验证原支付密码是否正确)
	public ChangeTradePwdRequest(String userId, String oldPassword) {
		super(String.format("/user/%1$s/validatePaymentPassword",
				userId), Boolean.class);
		// The old password travels under the plain "password" key, the same key the set
		// constructor uses for the new one.
		params.put("password", oldPassword);
	}
	
	//修改交易密码（根据原交易密码）
	public ChangeTradePwdRequest(String userId, String oldPassword,String newPassword,Class<?> responseType) {
		super(String.format("/user/%1$s/updatePaymentPassword",userId), responseType);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
	}
	
	//忘记交易密码
	public ChangeTradePwdRequest(String isY, String userId, String smsCaptcha,String password) {
		// Because isY comes first and all four arguments are Strings, this signature can't clash
		// with the update constructor, which ends in a Class.
		super(String.format("/user/%1$s/resetPaymentPassword",
				userId), Boolean.class);
		
		params.put("smsCaptcha", smsCaptcha);
		params.put("password", password);
		// "1".equals is null-safe: only the exact string "1" picks the voice-captcha sms type, and
		// any other value, null included, picks the reset-payment-password type.
		if("1".equals(isY)){
			params.put("smsType", "CREDITMARKET_VOICE_CAPTCHA");
		}else{
			params.put("smsType", "CONFIRM_CREDITMARKET_RESET_PAYMENTPASSWORD");
		}

	}
}
