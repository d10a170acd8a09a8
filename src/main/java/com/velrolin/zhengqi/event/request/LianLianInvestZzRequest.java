/*
 * Places an order on a credit assignment at the fixed /creditassign/autoAssign/MYSELF path, with
 * the same body shape as LianLianInvestAllRequest.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class LianLianInvestZzRequest extends ApiRequest {

	public LianLianInvestZzRequest(String userId,String loanId,String paymentPassword,String amount,String placementId,Class<?> responseType) {
		super(String.format("/creditassign/autoAssign/MYSELF",userId), responseType);
		params.put("userId", userId);
		// The loanId argument goes under "creditAssignId", amount stays the caller's string, and
		// SourceValue is always "ANDROID".
		params.put("creditAssignId", loanId);
		params.put("paymentPassword", paymentPassword);
		params.put("amount", amount);
		params.put("placementId", placementId);
		params.put("SourceValue", "ANDROID");
	}
}
