/*
 * A plain holder of two strings, brabank_name and prcptcd, each with a getter and a setter; both
 * start null.
 */
package com.velrolin.zhengqi.minecenter.bean;

/**
 * 支行名称和联行号
 */
public class SearchBank {

    private String brabank_name;
    private String prcptcd;

    public String getBrabank_name() {
        return brabank_name;
    }

    public void setBrabank_name(String brabank_name) {
        this.brabank_name = brabank_name;
    }

    public String getPrcptcd() {
        return prcptcd;
    }

    public void setPrcptcd(String prcptcd) {
        this.prcptcd = prcptcd;
    }
}
