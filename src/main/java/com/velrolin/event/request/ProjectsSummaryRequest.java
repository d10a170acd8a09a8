/*
 * Fetches the crowdfunding summary; the request takes no parameters.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class ProjectsSummaryRequest extends ApiRequest{

	public ProjectsSummaryRequest(Class<?> clazz) {
		super("/crowdfundings/summary", clazz);
	}

}
