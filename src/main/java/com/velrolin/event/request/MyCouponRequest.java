package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class MyCouponRequest extends ApiRequest {

    /**
     * 我的优惠券
     *
     * @param status --- PLACED / USED / REDEEMED / EXPIRED
     * @param page   --- 页码, 从1开始
     */
    public MyCouponRequest(String userId, String status, int page, int pageSize, Class<?> clazz) {
        super(String.format("/coupon/%1$s/coupons/byStatus", userId), clazz);
        params.put("status", status);
        params.put("pageNo", page + "");
        params.put("pageSize", pageSize + "");
    }
}
