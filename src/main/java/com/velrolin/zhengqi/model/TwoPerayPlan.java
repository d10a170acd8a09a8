/*
 * Wraps a list of RepaymentPlanM entries, read through getRepayments; it starts null.
 */
package com.velrolin.zhengqi.model;

import java.util.List;

/**
 * 标的还款计划(对象形式)
 */
public class TwoPerayPlan {

    private List<RepaymentPlanM> repayments;

    public List<RepaymentPlanM> getRepayments() {
        return repayments;
    }
}
