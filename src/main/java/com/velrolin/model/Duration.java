/*
 * Serializable loan term, split into years, months and days, with total months and total days
 * stored as separate fields rather than computed.
 */
package com.velrolin.model;

import java.io.Serializable;

/**
 * 期限
 */
public class Duration implements Serializable {

    private static final long serialVersionUID = 1L;

    private int years;
    private int months;
    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * getDays.
     */
    public int days;
    private int totalMonths;
    private int totalDays;

    public int getYears() {
        return years;
    }

    public int getMonths() {
        return months;
    }

    public int getDays() {
        return days;
    }

    public int getTotalMonths() {
        return totalMonths;
    }

    public int getTotalDays() {
        return totalDays;
    }
}
