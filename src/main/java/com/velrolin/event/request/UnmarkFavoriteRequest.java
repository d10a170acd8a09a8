/*
 * Removes the current user's favorite mark from a crowdfunding project given by id.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class UnmarkFavoriteRequest extends ApiRequest{

	public UnmarkFavoriteRequest(String projectId, Class<?> clazz) {
		super(String.format("/crowdfunding/%1$s/user/MYSELF/unmarkFavorite", projectId), clazz);
	}

	
}
