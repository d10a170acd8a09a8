/*
 * Serializable, read-only view of one repayment period with its period number, status, amount and
 * nested detail object.
 */
package com.velrolin.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 一期还款
 */
public class Repayment implements Serializable {

    private static final long serialVersionUID = 1L;

    private int currentPeriod;
    //    UNDUE / REPAYED
    private String status;
    private BigDecimal repayAmount;
    /**
     * Fully qualified because this class is also named Repayment, which would otherwise shadow the
     * model type.
     */
    private com.velrolin.model.Repayment repayment;

    public int getCurrentPeriod() {
        return currentPeriod;
    }

    public String getStatus() {
        return status;
    }

    public BigDecimal getRepayAmount() {
        return repayAmount;
    }

    public com.velrolin.model.Repayment getRepayment() {
        return repayment;
    }
}
