/*
 * Holds the investments of one year and month: the year, the month and their InvestDate list, all
 * set through plain setters.
 */
package com.velrolin.zhengqi.entity;

import java.util.List;

/**
 * 按年月分组的投资
 */
public class MyGroupInvest {

    private int year;
    private int month;
    private List<InvestDate> list;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public List<InvestDate> getList() {
        return list;
    }

    public void setList(List<InvestDate> list) {
        this.list = list;
    }
}
