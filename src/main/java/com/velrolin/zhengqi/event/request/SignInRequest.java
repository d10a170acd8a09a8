/*
 * Builds the path from the user id; for example, id 42 gives /points/user/42/signIn. No parameters
 * are added.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class SignInRequest extends ApiRequest {

	//每日签到
	public SignInRequest(String userId, Class<?> clazz) {
		super(String.format("/points/user/%1$s/signIn", userId), clazz);
	}
}
