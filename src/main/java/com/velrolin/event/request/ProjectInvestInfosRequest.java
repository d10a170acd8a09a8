/*
 * Requests the first page, 20 entries, of the current user's crowdfunding investment infos; page
 * and size are fixed.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class ProjectInvestInfosRequest extends ApiRequest{

	public ProjectInvestInfosRequest(Class<?> clazz) {
		super("/crowdfunding/user/MYSELF/investInfos", clazz);
		params.put("page", 1);
		params.put("pageSize", 20);
	}

}
