/*
 * Removes the current user's like from a crowdfunding project given by id.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class UnmarkLikeRequest extends ApiRequest{

	public UnmarkLikeRequest(String projectId, Class<?> clazz) {
		super(String.format("/crowdfunding/%1$s/user/MYSELF/unmarkLike", projectId), clazz);
	}
	
}
