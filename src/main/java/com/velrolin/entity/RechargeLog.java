/*
 * Read-only fund-flow record: having getters and no setters or constructor, its fields stay at
 * their defaults unless set from outside by reflection.
 */
package com.velrolin.entity;

/**
 * 资金流水
 */
public class RechargeLog {

    private String id;
    /**
     * A double, so summing many amounts can carry binary rounding error.
     */
    private double amount;
    private String type;
    private String typeName;
    private String operation;
    private String status;
    private String hint;
    private long timeRecorded;

    public String getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getOperation() {
        return operation;
    }

    public String getStatus() {
        return status;
    }

    public String getHint() {
        return hint;
    }

    /** The same record time as getTimeRecorded(). */
    public long getRecordTime() {
        return timeRecorded;
    }

    public long getTimeRecorded() {
        return timeRecorded;
    }
}
