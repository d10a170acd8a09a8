/*
 * Opens a payment account at the fixed /lianlianpay/openAccount/MYSELF path.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class OpeningnewRequest extends ApiRequest{

	public OpeningnewRequest(String userId, String per_name, String per_num,
			String style, Class<?> responseType) {

		super(String.format("/lianlianpay/openAccount/MYSELF",
				userId), responseType);
		// per_name goes under "surname", per_num under "idNo" and style under "identity";
		// coinstchannel is always "000001".
		params.put("surname", per_name);
		params.put("idNo", per_num);
		params.put("identity", style);
		params.put("coinstchannel", "000001");
	}

}
