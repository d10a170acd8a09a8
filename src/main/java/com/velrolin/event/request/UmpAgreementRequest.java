/*
 * Requests the current user's agreement from a fixed path with no params.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class UmpAgreementRequest extends ApiRequest{

	public UmpAgreementRequest(Class<?> clazz) {
		super("/user/MYSELF/agreement", clazz);
	}
	
}
