/*
 * Registers an account number at the fixed /lianlianpay/registAcctNo/MYSELF path, sending the
 * caller's no_order value.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class OpenRequest extends ApiRequest 
{
	public OpenRequest(String userId,String no_order,Class<?> responseType) {
		super(String.format("/lianlianpay/registAcctNo/MYSELF", userId),responseType);
		params.put("no_order", no_order);
		
	}
}
