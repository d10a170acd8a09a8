/*
 * A serializable pair of int durations, min and max, so it can travel in an Intent or a Bundle;
 * both start at 0.
 */
package com.velrolin.zhengqi.model;

import java.io.Serializable;

/**
 * 期限范围
 */
public class RangeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int minDuration;
    private int maxDuration;

    public int getMinDuration() {
        return minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }
}
