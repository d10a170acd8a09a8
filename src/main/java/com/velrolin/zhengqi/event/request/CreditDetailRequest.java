/*
 * Pass-through request: the caller supplies the whole URL, the response type and the flag, which
 * go unchanged to ApiRequest.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class CreditDetailRequest extends ApiRequest {

	public CreditDetailRequest(String url,Class<?> responseType,boolean chonggouhou) {
		super(url,responseType,chonggouhou);
	}

}
