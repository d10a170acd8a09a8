/*
 * Saves an auto-bid configuration with isActive "true" at the fixed
 * /invest/user/MYSELF/saveAutobidConfig path, forwarding the caller's amounts, durations and
 * repayment method as given. OpenhelpRequestclose sends the same body with isActive "false".
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class OpenhelpRequest extends ApiRequest{

	public OpenhelpRequest(String userId, Class<?> responsetype,String autoBidAmount, String autoBidRemainAmount,
	            String durationFrom, String durationTo, String singleInvestMax, String Repaymentmethod) {
			
	            super(String.format("/invest/user/MYSELF/saveAutobidConfig", userId),
					responsetype);
			
			params.put("isActive", "true");
			params.put("autoBidAmount", autoBidAmount);//自动投资金额
			params.put("autoBidRemainAmount", autoBidRemainAmount);//保留账户余额
			params.put("durationFrom", durationFrom);//投资标期限从
			params.put("durationTo", durationTo);//投资标期限至
			params.put("singleInvestMax", singleInvestMax);//单笔投资金额
			params.put("repaymentMethod", Repaymentmethod);
			// These values are sent no matter what the caller passed: annual rate from 5 to 10,
			// setMode and openPeriod "0", and mortgaged "false".
			params.put("annualRateFrom", "5");
			params.put("annualRateTo", "10");
			params.put("setMode", "0");
			params.put("openPeriod", "0");
			params.put("mortgaged", "false");
	            
	}
}
