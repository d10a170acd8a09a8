/*
 * Holds a single serializable rate as a BigDecimal, read through its only getter.
 */
package com.velrolin.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 加息
 */
public class Raisingrate implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal rate;

    public BigDecimal getRate() {
        return rate;
    }
}
