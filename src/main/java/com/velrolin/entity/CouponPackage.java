package com.velrolin.entity;

import java.io.Serializable;

/**
 * 优惠券包
 */
public class CouponPackage implements Serializable {

    private static final long serialVersionUID = 1L;

    //    CASH / INTEREST / PRINCIPAL / REBATE
    private String type;
    private String displayName;
    //    面值
    private String friendlyParValue;
    //    最低投资金额
    private int minimumInvest;
    //    最短期限(月)
    private int minimumDuration;
    private long timeExpire;

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFriendlyParValue() {
        return friendlyParValue;
    }

    public int getMinimumInvest() {
        return minimumInvest;
    }

    public int getMinimumDuration() {
        return minimumDuration;
    }

    public long getTimeExpire() {
        return timeExpire;
    }
}
