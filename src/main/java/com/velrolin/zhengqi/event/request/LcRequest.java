/*
 * Requests one page of package members: the page number fills %d and values fills %2$s around a
 * fixed 20 segment, so page 3 and "abc" give /loanPackage/packageMbr/3/20/abc.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class LcRequest extends ApiRequest{

	public LcRequest(int page, String values,
			Class<?> responseType) {
		super(String.format("/loanPackage/packageMbr/%d/20/%2$s", page,values), responseType);
	}

}
