/*
 * Requests the invest list for credit assignments, with values filling the path, so "5" gives
 * /creditassign/listInvest/5.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class InvestRcodeRequest extends ApiRequest{

	public InvestRcodeRequest(int page, String values,
			Class<?> responseType) {
		super(String.format("/creditassign/listInvest/%1$s", values), responseType);
	}

}
