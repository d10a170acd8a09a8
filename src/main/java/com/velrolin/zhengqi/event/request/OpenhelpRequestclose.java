/*
 * Saves the auto-bid configuration at the fixed /invest/user/MYSELF/saveAutobidConfig path with
 * isActive "false", forwarding the caller's amounts, durations and repayment method unchanged.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class OpenhelpRequestclose extends ApiRequest{

	public OpenhelpRequestclose(String userId, Class<?> responsetype,String autoBidAmount, String autoBidRemainAmount,
	            String durationFrom, String durationTo, String singleInvestMax, String Repaymentmethod) {
			
	            super(String.format("/invest/user/MYSELF/saveAutobidConfig", userId),
					responsetype);
			
			// Only this value differs from OpenhelpRequest; every other key, the fixed ones
			// included, matches it, so a change to the shared keys has to be made in both classes
			// to keep them in step.
			params.put("isActive", "false");
			params.put("autoBidAmount", autoBidAmount);//自动投资金额
			params.put("autoBidRemainAmount", autoBidRemainAmount);//保留账户余额
			params.put("durationFrom", durationFrom);//投资标期限从
			params.put("durationTo", durationTo);//投资标期限至
			params.put("singleInvestMax", singleInvestMax);//单笔投资金额
			params.put("repaymentMethod", Repaymentmethod);
			// The rate range of 5 to 10, setMode "0", openPeriod "0" and mortgaged "false" are
			// constants here as well.
			params.put("annualRateFrom", "5");
			params.put("annualRateTo", "10");
			params.put("setMode", "0");
			params.put("openPeriod", "0");
			params.put("mortgaged", "false");
	            
	}
}
