/*
 * Response wrapping a single RepaymentBoday as its data.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.RepaymentBoday;

public class RepaymentResponse extends ApiResponse {

    /**
     * Private, so it can be reached only through getData and setData.
     */
    private RepaymentBoday data;

    public RepaymentBoday getData() {
        return data;
    }

    public void setData(RepaymentBoday data) {
        this.data = data;
    }
}
