package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class AvaliableCouponRequest extends ApiRequest {

    /**
     * 投资时可用的优惠券
     *
     * @param months    --- 标的期限(月)
     * @param amount    --- 投资金额
     * @param packageId --- 项目集id, 散标为""
     */
    public AvaliableCouponRequest(String userId, int months, String amount, String packageId, Class<?> clazz) {
        super(String.format("/coupon/%1$s/listCoupon", userId), clazz);
        params.put("months", months + "");
        params.put("amount", amount);
        params.put("packageId", packageId);
    }
}
