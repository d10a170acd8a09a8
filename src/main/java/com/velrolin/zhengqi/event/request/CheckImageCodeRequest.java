/*
 * Checks a typed image-captcha answer: the token rides in the query string, so token "t1" gives
 * /captcha?token=t1, and the answer goes in the "captcha" param.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.ApiResponse;

public class CheckImageCodeRequest extends ApiRequest {
	public CheckImageCodeRequest(final String token,final String answer) {
		super(String.format("/captcha?token=%1$s", token), ApiResponse.class);
		params.put("captcha", answer);
	}
}
