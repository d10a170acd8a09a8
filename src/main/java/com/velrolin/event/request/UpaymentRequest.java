/*
 * Builds a loan tender for the current user, sending the loan id and integer amount as params.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class UpaymentRequest extends ApiRequest{

	public UpaymentRequest(String loanId, int amount, Class<?> clazz) {
		super("/upayment/tender/MYSELF", clazz);
		params.put("loanId", loanId);
		params.put("amount", amount);
	}

}
