/*
 * One schedule row held as three mutable fields: the period label qici as a string, the amount as
 * a BigDecimal and the date as a plain string. Every field has a getter and a setter.
 */
package com.velrolin.zhengqi.model;

import java.math.BigDecimal;

/**
 * 还款计划的一行: 期次, 金额, 日期
 */
public class PlanThree {

    private String qici;
    private BigDecimal money;
    private String time;

    public String getQici() {
        return qici;
    }

    public void setQici(String qici) {
        this.qici = qici;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
