/*
 * One period of a schedule: its period number and the model Repayment for that period, both
 * read-only.
 */
package com.velrolin.zhengqi.model;

import com.velrolin.model.Repayment;

/**
 * 标的还款计划的一期
 */
public class RepaymentPlan {

    private int currentPeriod;
    private Repayment repayment;

    public int getCurrentPeriod() {
        return currentPeriod;
    }

    public Repayment getRepayment() {
        return repayment;
    }
}
