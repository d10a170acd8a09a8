/*
 * Invest request that sends userId both in the path and as a param, along with the loan, payment
 * password, amount and coupon id.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class LianLianInvestRequest extends ApiRequest {

    /**
     * 投资散标
     *
     * @param placementId --- 使用的优惠券id, 不用为""
     */
    public LianLianInvestRequest(String userId, String loanId, String paymentPassword, String amount,
                                 String placementId, Class<?> clazz) {
        super(String.format("/invest/tender/%1$s", userId), clazz);
        params.put("userId", userId);
        params.put("loanId", loanId);
        params.put("paymentPassword", paymentPassword);
        params.put("amount", amount);
        params.put("placementId", placementId);
        // A fixed SourceValue marks the call as coming from the Android client; the key is sent
        // with its capital S as written.
        params.put("SourceValue", "ANDROID");
    }
}
