/*
 * One incoming points record with pointsChanged, a long timeRecord and a type string; it is
 * read-only, and its fields start at 0 or null.
 */
package com.velrolin.zhengqi.model;

/**
 * 积分收入记录
 */
public class CreditModelIn {

    private int pointsChanged;
    private long timeRecord;
    private String type;

    public int getPointsChanged() {
        return pointsChanged;
    }

    public long getTimeRecord() {
        return timeRecord;
    }

    public String getType() {
        return type;
    }
}
