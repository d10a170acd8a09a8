/*
 * Mutable holder of investment statistics: asset and income totals, counts of open and settled
 * investments, principal and interest amounts, coupon and membership money, and a nested
 * StatisticsInvestSub. Each field has a plain getter and setter, and no value is derived or
 * checked. Unset numeric fields read as zero, so a missing figure cannot be told apart from a real
 * zero.
 */
package com.velrolin.model;

/**
 * 投资统计的数据封装类
 *
 */
public class StaticsInvest {

    private double assetAmount;
    private double currentIncome;
    /**
     * Counts of investments by status, stored as whole numbers.
     */
    private int openStatusInvestNumber;
    private int settledStatusInvestNumber;
    private double investInterestAmount;
    private double investingPrincipalAmount;
    /**
     * Stored as a long, so a yield with a fractional part must be truncated or rounded by the
     * caller before it can be set.
     */
    private long currentYield;
    private double investFrozenAmount;
    private double investingInterestAmount;
    private double undueInvestInterestAmount;
    /**
     * Nested statistics object; it stays null until setInvestStatistics is called, so callers must
     * check it before reading its members.
     */
    private StatisticsInvestSub investStatistics;
    private double outstandingPrincipal;
    /**
     * 逾期利息
     */
    private double outstandingInterest;
    /**
     * Coupon money and the membership fee are doubles like the other amounts here, with the same
     * floating-point rounding.
     */
    private double couponMoney;
    /**
     * 会员费
     */
    private double memshipMoney;

    /**
     * 预期今日回款
     */
    private int todayRepay;

    /**
     * Expected repayments for today are kept as an int, so only whole values are returned.
     */
    public int getTodayRepay() {
        return todayRepay;
    }

    public void setTodayRepay(int todayRepay) {
        this.todayRepay = todayRepay;
    }

    public double getAssetAmount() {
        return assetAmount;
    }

    public void setAssetAmount(double assetAmount) {
        this.assetAmount = assetAmount;
    }

    public double getCurrentIncome() {
        return currentIncome;
    }

    public void setCurrentIncome(double currentIncome) {
        this.currentIncome = currentIncome;
    }

    public int getOpenStatusInvestNumber() {
        return openStatusInvestNumber;
    }

    public void setOpenStatusInvestNumber(int openStatusInvestNumber) {
        this.openStatusInvestNumber = openStatusInvestNumber;
    }

    public int getSettledStatusInvestNumber() {
        return settledStatusInvestNumber;
    }

    public void setSettledStatusInvestNumber(int settledStatusInvestNumber) {
        this.settledStatusInvestNumber = settledStatusInvestNumber;
    }

    public double getInvestInterestAmount() {
        return investInterestAmount;
    }

    public void setInvestInterestAmount(double investInterestAmount) {
        this.investInterestAmount = investInterestAmount;
    }

    public double getInvestingPrincipalAmount() {
        return investingPrincipalAmount;
    }

    public void setInvestingPrincipalAmount(double investingPrincipalAmount) {
        this.investingPrincipalAmount = investingPrincipalAmount;
    }

    public long getCurrentYield() {
        return currentYield;
    }

    public void setCurrentYield(long currentYield) {
        this.currentYield = currentYield;
    }

    public double getInvestFrozenAmount() {
        return investFrozenAmount;
    }

    public void setInvestFrozenAmount(double investFrozenAmount) {
        this.investFrozenAmount = investFrozenAmount;
    }

    public double getInvestingInterestAmount() {
        return investingInterestAmount;
    }

    public void setInvestingInterestAmount(double investingInterestAmount) {
        this.investingInterestAmount = investingInterestAmount;
    }

    public double getUndueInvestInterestAmount() {
        return undueInvestInterestAmount;
    }

    public void setUndueInvestInterestAmount(double undueInvestInterestAmount) {
        this.undueInvestInterestAmount = undueInvestInterestAmount;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned object also change
     * this object's statistics.
     */
    public StatisticsInvestSub getInvestStatistics() {
        return investStatistics;
    }

    public void setInvestStatistics(StatisticsInvestSub investStatistics) {
        this.investStatistics = investStatistics;
    }

    /**
     * These four accessor pairs spell the property with a lowercase letter after get or set,
     * unlike the rest of the class, so calls must use these exact names.
     */
    public double getoutstandingPrincipal() {
        return outstandingPrincipal;
    }

    public void setoutstandingPrincipal(double outstandingPrincipal) {
        this.outstandingPrincipal = outstandingPrincipal;
    }

    public double getoutstandingInterest() {
        return outstandingInterest;
    }

    public void setoutstandingInterest(double outstandingInterest) {
        this.outstandingInterest = outstandingInterest;
    }

    public double getcouponMoney() {
        return couponMoney;
    }

    public void setcouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public double getmemshipMoney() {
        return memshipMoney;
    }

    public void setmemshipMoney(double memshipMoney) {
        this.memshipMoney = memshipMoney;
    }

}
