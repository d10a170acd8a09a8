/*
 * Repayment methods, each holding its Chinese display label, which getKey returns to meet the
 * BaseEnum contract.
 */
package com.velrolin.model.enums;

/**
 * 还款方式
 */
public enum RepaymentMethod implements BaseEnum {

    MonthlyInterest("按月付息到期还本"),
    EqualInstallment("按月等额本息"),
    EqualPrincipal("按月等额本金"),
    BulletRepayment("一次性还本付息"),
    EqualInterest("月平息"),
    YearlyInterest("按年付息到期还本"),
    FirstInterest("等额本息首期还本"),
    RepaymentPlan("见还款计划"),
    FreeRepay("等额本息气球贷");

    /**
     * Final and set only by the constructor, so a label never changes after the constant is
     * created.
     */
    private final String key;

    private RepaymentMethod(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
