/*
 * Requests the first 20 crowdfunding projects the current user invested in; paging is fixed at
 * page 1.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class ProjectInvestsRequest extends ApiRequest{

	public ProjectInvestsRequest(Class<?> clazz) {
		super("/crowdfundings/MYSELF/listInvestedProjects", clazz);
		params.put("page", 1);
		params.put("pageSize", 20);
	}

	
}
