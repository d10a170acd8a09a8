/*
 * Fetches the rewards of one crowdfunding project, addressed by id in the path.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class ProjectRewardsRequest extends ApiRequest{

	public ProjectRewardsRequest(String projectId, Class<?> clazz) {
		super(String.format("/crowdfunding/%1$s/rewards", projectId), clazz);
	}

}
