/*
 * Fetches the user's auto-bid settings from the fixed /invest/user/MYSELF/autobid path, always
 * sending coinstchannel "000001".
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class InvesthelperRequest extends ApiRequest{

	public InvesthelperRequest(String userId, Class<?> responseType) {
		super(String.format("/invest/user/MYSELF/autobid", userId), responseType);
		
		params.put("coinstchannel", "000001");
	}
}
