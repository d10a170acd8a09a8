/*
 * Serializable bidding limits for a loan: minimum and step as ints, maximum as a BigDecimal.
 */
package com.velrolin.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 投标规则
 */
public class InvestRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private int minAmount;
    /**
     * Only the maximum is a BigDecimal, so the int limits must be converted before comparing
     * against it.
     */
    private BigDecimal maxAmount;
    private int stepAmount;

    public int getMinAmount() {
        return minAmount;
    }

    public BigDecimal getMaxAmount() {
        return maxAmount;
    }

    public int getStepAmount() {
        return stepAmount;
    }
}
