/*
 * Applies for auto-bidding at the fixed /invest/autoBidApply/MYSELF path, always sending
 * coinstchannel "000001".
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class OpenzdtbRequest extends ApiRequest{

	public OpenzdtbRequest(String userId, Class<?> responseType) {
		super(String.format("/invest/autoBidApply/MYSELF", userId), responseType);
		params.put("coinstchannel", "000001");
	}
}
