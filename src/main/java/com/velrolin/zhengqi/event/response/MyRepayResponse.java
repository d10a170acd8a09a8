/*
 * Response wrapping a RepaymentResponseNew from the same package.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;

public class MyRepayResponse extends ApiResponse {

    public RepaymentResponseNew data;

    public RepaymentResponseNew getData() {
        return data;
    }

    public void setData(RepaymentResponseNew data) {
        this.data = data;
    }
}
