/*
 * One points record with four read-only fields: pointsChanged, remark, status and timeRecord; with
 * no setters, they stay 0 or null until filled directly.
 */
package com.velrolin.zhengqi.model;

/**
 * 积分记录
 */
public class Integral {

    private int pointsChanged;
    private String remark;
    private String status;
    private long timeRecord;

    public int getPointsChanged() {
        return pointsChanged;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public long getTimeRecord() {
        return timeRecord;
    }
}
