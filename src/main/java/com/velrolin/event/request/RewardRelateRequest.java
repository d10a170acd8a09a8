/*
 * Prepares a crowdfunding tender for the current user, sending the chosen reward id as a param.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class RewardRelateRequest extends ApiRequest{

	public RewardRelateRequest(String rewardId, Class<?> clazz) {
		super("/crowdfunding/MYSELF/tenderPrepare", clazz);
		params.put("rewardId", rewardId);
	}

	
}
