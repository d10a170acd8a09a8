/*
 * One entry of a repayment schedule: a due date and five BigDecimal amounts. The amounts are the
 * total, the overdue outstanding part, principal plus interest, interest and principal. Fields are
 * public and also have getters and setters, so code can reach them either way. Nothing here links
 * the amounts or checks them.
 */
package com.velrolin.zhengqi.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class RepaymentPlanM implements Serializable {
    /**
     * The date is kept as the string it was given, with no parsing or format check.
     */
    public String dueDate;
    public BigDecimal amount;
    //    到期未还本息
    public BigDecimal amountOutstanding;
    //    应还本息
    public BigDecimal amountPrincipalInterest;
    //    应还利息
    public BigDecimal amountInterest;
    //    应还本金
    public BigDecimal amountPrincipal;

    public BigDecimal getAmountPrincipal() {
        return amountPrincipal;
    }

    public void setAmountPrincipal(BigDecimal amountPrincipal) {
        this.amountPrincipal = amountPrincipal;
    }

    public BigDecimal getAmountInterest() {
        return amountInterest;
    }

    public void setAmountInterest(BigDecimal amountInterest) {
        this.amountInterest = amountInterest;
    }

    public BigDecimal getAmountPrincipalInterest() {
        return amountPrincipalInterest;
    }

    /**
     * Nothing makes this equal interest plus principal; all three fields are set separately.
     */
    public void setAmountPrincipalInterest(BigDecimal amountPrincipalInterest) {
        this.amountPrincipalInterest = amountPrincipalInterest;
    }

    public BigDecimal getAmountOutstanding() {
        return amountOutstanding;
    }

    public void setAmountOutstanding(BigDecimal amountOutstanding) {
        this.amountOutstanding = amountOutstanding;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }


}
