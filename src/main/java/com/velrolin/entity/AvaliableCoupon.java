package com.velrolin.entity;

/**
 * 可用优惠券
 */
public class AvaliableCoupon {

    private Coupon placement;
    private boolean disabled;

    public Coupon getPlacement() {
        return placement;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
