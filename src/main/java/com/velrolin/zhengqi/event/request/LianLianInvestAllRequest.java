/*
 * Places an invest-all order at the fixed /invest/tenderAll/MYSELF path, with the user id also
 * sent in the body.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class LianLianInvestAllRequest extends ApiRequest {

	public LianLianInvestAllRequest(String userId,String loanId,String paymentPassword,String amount,String placementId,Class<?> responseType) {
		super(String.format("/invest/tenderAll/MYSELF",userId), responseType);
		params.put("userId", userId);
		// The loanId argument goes under "packageid", amount travels as the caller's string
		// unchanged, and SourceValue is always "ANDROID".
		params.put("packageid", loanId);
		params.put("paymentPassword", paymentPassword);
		params.put("amount", amount);
		 params.put("placementId", placementId);
		params.put("SourceValue", "ANDROID");
	}
}
