/*
 * Holds one info string, read through getInfo; it is null until set.
 */
package com.velrolin.zhengqi.model;

/**
 * 贷后信息
 */
public class DaihouModdle {

    private String info;

    public String getInfo() {
        return info;
    }
}
