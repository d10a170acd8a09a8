/*
 * Response wrapping a MyCouponResults object, whose type comes from the utils package.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.utils.MyCouponResults;

public class MyCouponResponse extends ApiResponse {
    /**
     * Public field that can also be set through setData.
     */
    public MyCouponResults data;

    public MyCouponResults getData() {
        return data;
    }

    public void setData(MyCouponResults data) {
        this.data = data;
    }
}
