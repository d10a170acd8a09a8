/*
 * One spending record with points, a long timeSubmit and a type string, exposed through getters
 * only.
 */
package com.velrolin.zhengqi.model;

/**
 * 积分消费记录
 */
public class CreditModelOut {

    private int points;
    private long timeSubmit;
    private String type;

    public int getPoints() {
        return points;
    }

    public long getTimeSubmit() {
        return timeSubmit;
    }

    public String getType() {
        return type;
    }
}
