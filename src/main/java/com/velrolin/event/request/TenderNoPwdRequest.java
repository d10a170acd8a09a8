package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class TenderNoPwdRequest extends ApiRequest{

	/**
     * 
     * @param loanId	--- 标的id
     * @param amount	--- 投资金额
     * @param clazz
     */
	public TenderNoPwdRequest(String loanId, int amount, Class<?> clazz) {
		// amount is an int, formatted into the path as a whole number.
		super(String.format("/upayment/tenderNoPwd/user/MYSELF/loan/%1$s/amount/%2$s",loanId, amount), clazz);
	}

}
