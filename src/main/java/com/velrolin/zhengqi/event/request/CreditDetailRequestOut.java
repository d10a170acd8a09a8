/*
 * Pass-through request: URL, response type and flag are handed unchanged to the three-argument
 * ApiRequest constructor.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class CreditDetailRequestOut extends ApiRequest {

	public CreditDetailRequestOut(String url,Class<?> responseType,boolean chonggouhou) {
		super(url,responseType,chonggouhou);
	}

}
