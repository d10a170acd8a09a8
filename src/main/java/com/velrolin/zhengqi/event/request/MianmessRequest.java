/*
 * Pass-through request: URL, response type and flag go unchanged to the three-argument ApiRequest
 * constructor.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class MianmessRequest extends ApiRequest{

	public MianmessRequest(String usurl, Class<?> responseType,boolean chonggouhou) {
		super(usurl, responseType,chonggouhou);
	}

}
