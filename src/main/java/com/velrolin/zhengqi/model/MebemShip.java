/*
 * Read-only membership data: a type string, an added rate held as a BigDecimal fraction, and a
 * MemberLevel; all three start null.
 */
package com.velrolin.zhengqi.model;

import java.math.BigDecimal;

/**
 * 会员资格
 */
public class MebemShip {

    //    INNER_EMP = 内部员工
    private String membershipType;
    //    加息, 0.005 = 0.5%
    private BigDecimal profitRateAddition;
    private MemberLevel level;

    public String getMembershipType() {
        return membershipType;
    }

    public BigDecimal getProfitRateAddition() {
        return profitRateAddition;
    }

    public MemberLevel getLevel() {
        return level;
    }
}
