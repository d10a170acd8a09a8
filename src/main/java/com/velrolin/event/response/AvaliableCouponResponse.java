/*
 * Response wrapper that adds a list of available coupons to the fields inherited from ApiResponse;
 * the list stays null until setData is called.
 */
package com.velrolin.event.response;

import com.velrolin.entity.AvaliableCoupon;
import com.velrolin.event.ApiResponse;

import java.util.List;

/**
 * 返回的可用优惠券列表
 *
 */
public class AvaliableCouponResponse extends ApiResponse{

    private List<AvaliableCoupon> data;

    public List<AvaliableCoupon> getData() {
        return data;
    }

    public void setData(List<AvaliableCoupon> data) {
        this.data = data;
    }
}
