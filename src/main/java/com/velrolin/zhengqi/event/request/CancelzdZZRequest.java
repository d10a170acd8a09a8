/*
 * Builds a parameterless request to the fixed /invest/autoAssignCancel/MYSELF path, typed with the
 * caller's response class.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class CancelzdZZRequest extends ApiRequest{

	public CancelzdZZRequest(String userId, Class<?> responseType) {
		super(String.format("/invest/autoAssignCancel/MYSELF",
				userId), responseType);
	}
}
