/*
 * Fetches a user's fund record; the one-argument form parses the response as UserFund.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.model.UserFund;

public class UserFundRequest extends ApiRequest{

	public UserFundRequest(String username, Class<?> clazz) {
		super(String.format("/user/%1$s/userfund",username), clazz);
	}

	public UserFundRequest(String username) {
		this(username, UserFund.class);
	}

}
