/*
 * Serializable, read-only holder of a single daysOfYear count.
 */
package com.velrolin.model;

import java.io.Serializable;

/**
 * 还款规则
 */
public class RepaymentRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private int daysOfYear;

    public int getDaysOfYear() {
        return daysOfYear;
    }
}
