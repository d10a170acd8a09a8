/*
 * Requests the fixed MYSELF payment path with no params.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class UmpAccountRequest extends ApiRequest{

	public UmpAccountRequest(Class<?> clazz) {
		super("/MYSELF/payment", clazz);
	}

}
