/*
 * Read-only snapshot of a user's available, frozen and outstanding balances, held as doubles.
 */
package com.velrolin.model;

/**
 * 用户资金
 */
public class UserFund {

    //    可用余额
    private double availableAmount;
    //    冻结金额
    private double frozenAmount;
    //    待收本金
    private double outstandingPrincipal;
    //    待收利息
    private double outstandingInterest;

    /**
     * Nothing here sums these amounts, so callers compute any total themselves.
     */
    public double getAvailableAmount() {
        return availableAmount;
    }

    public double getFrozenAmount() {
        return frozenAmount;
    }

    public double getOutstandingPrincipal() {
        return outstandingPrincipal;
    }

    public double getOutstandingInterest() {
        return outstandingInterest;
    }
}
