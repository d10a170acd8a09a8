package com.velrolin.entity;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    //    PLACED / USED / REDEEMED / EXPIRED
    private String status;
    private CouponPackage couponPackage;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public CouponPackage getCouponPackage() {
        return couponPackage;
    }
}
