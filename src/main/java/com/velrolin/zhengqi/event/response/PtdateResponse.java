/*
 * Plain holder of five platform-wide BigDecimal figures. Unlike the other response classes here,
 * it does not extend ApiResponse, so it carries none of that base class's fields and is only a
 * value bag.
 */
package com.velrolin.zhengqi.event.response;

import java.math.BigDecimal;

public class PtdateResponse {
    /**
     * All five fields are BigDecimal references that stay null until set, so even the day and user
     * counts must be handled as nullable decimals rather than ints.
     */
    private BigDecimal sumLoan;//累计交易额
    private BigDecimal openDays; // 运营天数
    private BigDecimal incomeAmount;// 用户收益
    private BigDecimal registerNum;// 注册用户
    private BigDecimal loanBalance;// 累计投资额


    public BigDecimal getSumLoan() {
        return sumLoan;
    }

    public void setSumLoan(BigDecimal sumLoan) {
        this.sumLoan = sumLoan;
    }

    public BigDecimal getOpenDays() {
        return openDays;
    }

    public void setOpenDays(BigDecimal openDays) {
        this.openDays = openDays;
    }

    public BigDecimal getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(BigDecimal incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public BigDecimal getRegisterNum() {
        return registerNum;
    }

    public void setRegisterNum(BigDecimal registerNum) {
        this.registerNum = registerNum;
    }

    public BigDecimal getLoanBalance() {
        return loanBalance;
    }

    public void setLoanBalance(BigDecimal loanBalance) {
        this.loanBalance = loanBalance;
    }
}
