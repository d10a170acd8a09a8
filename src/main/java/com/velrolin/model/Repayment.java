/*
 * Serializable value object for one repayment, holding interest, principal, a combined
 * principal-and-interest figure, an outstanding amount and a due date kept as a string.
 */
package com.velrolin.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class Repayment implements Serializable{

    private static final long serialVersionUID = 6149652723679320799L;
    private BigDecimal amount;
    private BigDecimal amountInterest;
    /**
     * Held as a double, unlike the BigDecimal amounts around it, so this value carries binary
     * floating-point rounding.
     */
    private double amountOutstanding;
    private BigDecimal amountPrincipal;
    private BigDecimal amountPrincipalInterest;
    private String dueDate;

    public BigDecimal getAmountPrincipalInterest() {
        return amountPrincipalInterest;
    }

    public void setAmountPrincipalInterest(BigDecimal amountPrincipalInterest) {
        this.amountPrincipalInterest = amountPrincipalInterest;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Computes the total on each call as interest plus principal instead of returning the amount
     * field; for example, interest 12.50 and principal 100.00 give 112.50. It throws
     * NullPointerException if either interest or principal has not been set.
     */
    public BigDecimal getAmount() {
        return amountInterest.add(amountPrincipal);
    }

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

    public double getAmountOutstanding() {
        return amountOutstanding;
    }

    public void setAmountOutstanding(double amountOutstanding) {
        this.amountOutstanding = amountOutstanding;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
}
