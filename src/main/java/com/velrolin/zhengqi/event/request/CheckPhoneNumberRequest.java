/*
 * Asks the server about one mobile number at /users/check/mobile; the response type is fixed to
 * CheckPhoneNumberResponse, so callers can't choose another.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.event.response.CheckPhoneNumberResponse;

public class CheckPhoneNumberRequest extends ApiRequest {
	public CheckPhoneNumberRequest(final String phone) {
        super("/users/check/mobile", CheckPhoneNumberResponse.class);
        params.put("mobile", phone);
    }

}
