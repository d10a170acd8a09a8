/*
 * Response wrapping an InvestResponseNew from the same package, so no import is needed.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;

public class MyInvestResponse extends ApiResponse {

    public InvestResponseNew data;

    public InvestResponseNew getData() {
        return data;
    }

    public void setData(InvestResponseNew data) {
        this.data = data;
    }
}
