/*
 * Builds a parameterless request to the fixed /invest/autoBidCancel/MYSELF path, typed with the
 * caller's response class.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class CancelzdtbRequest extends ApiRequest{

	public CancelzdtbRequest(String userId, Class<?> responseType) {
		super(String.format("/invest/autoBidCancel/MYSELF",
				userId), responseType);
	}
}
