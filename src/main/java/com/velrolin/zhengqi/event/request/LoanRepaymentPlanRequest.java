/*
 * Requests one loan's repayment schedule, with the loan id filling /loan/<id>/repayments.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class LoanRepaymentPlanRequest extends ApiRequest
{
    public LoanRepaymentPlanRequest(String loanId, Class<?> responseType) {
        super(String.format("/loan/%1$s/repayments", loanId), responseType);
    }

    public LoanRepaymentPlanRequest(String loanId) {
        // Delegates with a null response type; how that null is handled is decided in ApiRequest.
        this(loanId, null);
    }
}
