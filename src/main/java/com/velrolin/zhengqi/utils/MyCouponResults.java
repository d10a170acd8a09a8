/*
 * Wrapper around a list of Coupon objects, returned as it is by getResults.
 */
package com.velrolin.zhengqi.utils;

import com.velrolin.entity.Coupon;

import java.util.List;

public class MyCouponResults {

    private List<Coupon> results;

    public List<Coupon> getResults() {
        return results;
    }
}
