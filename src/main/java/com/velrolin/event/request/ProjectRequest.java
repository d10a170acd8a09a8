/*
 * Fetches one crowdfunding project, with the id forming the last path segment.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class ProjectRequest extends ApiRequest{

	public ProjectRequest(String projectId, Class<?> clazz) {
		super(String.format("/crowdfunding/%1$s", projectId), clazz);
	}

}
