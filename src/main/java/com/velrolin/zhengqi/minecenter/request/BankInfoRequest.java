/*
 * Request that passes the user id, expected response class and test flag straight to ApiRequest.
 */
package com.velrolin.zhengqi.minecenter.request;

import com.velrolin.event.ApiRequest;

public class BankInfoRequest extends ApiRequest {
   public BankInfoRequest(String userid,
			Class<?> returnClass,boolean isTest) {
		super(userid,returnClass, isTest);
    }
    
}
