/*
 * Holds two BigDecimal amounts for a bank card: the actual balance and the available balance. Each
 * is read and written through a plain getter and setter, and both stay null until set.
 */
package com.velrolin.zhengqi.model;

import java.math.BigDecimal;

//银行卡上面的金额
public class CardMoney {
    //  实际金额
    private BigDecimal curr_bal;
    //  可用金额
    private BigDecimal avail_bal;

    public BigDecimal getCurr_bal() {
        return curr_bal;
    }

    public void setCurr_bal(BigDecimal curr_bal) {
        this.curr_bal = curr_bal;
    }

    public BigDecimal getAvail_bal() {
        return avail_bal;
    }

    public void setAvail_bal(BigDecimal avail_bal) {
        this.avail_bal = avail_bal;
    }
}
