/*
 * Amounts due on one repayment date, read-only through getters: principal, interest and repaySum
 * as BigDecimal, with repayDate as text in yyyy-MM-dd form.
 */
package com.velrolin.zhengqi.entity;

import java.math.BigDecimal;

/**
 * 某一还款日的待收汇总
 */
public class WaitRepayment {

    //    yyyy-MM-dd
    private String repayDate;
    private BigDecimal principal;
    private BigDecimal interest;
    private BigDecimal repaySum;

    public String getRepayDate() {
        return repayDate;
    }

    public BigDecimal getPrincipal() {
        return principal;
    }

    public BigDecimal getInterest() {
        return interest;
    }

    public BigDecimal getRepaySum() {
        return repaySum;
    }
}
