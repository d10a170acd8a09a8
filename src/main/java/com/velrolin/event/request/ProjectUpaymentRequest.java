/*
 * Builds a crowdfunding payment tender that carries the project and order ids.
 */
package com.velrolin.event.request;

import android.util.Log;

import com.velrolin.event.ApiRequest;

public class ProjectUpaymentRequest extends ApiRequest{

	public ProjectUpaymentRequest(String projectId, String orderId, Class<?> clazz) {
		super("/upayment/projectTender/MYSELF", clazz);
		// Logs getUrl(0) at error level before the id params are set.
		Log.e("project", getUrl(0));
		params.put("projectId", projectId);
		params.put("investId", orderId);
	}

}
