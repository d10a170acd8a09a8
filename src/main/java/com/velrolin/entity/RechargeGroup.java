/*
 * Groups fund-flow records under one year and month; callers fill every field through the setters,
 * and nothing here checks that the listed records belong to that month.
 */
package com.velrolin.entity;

import java.util.List;

/**
 * 按年月分组的资金流水
 */
public class RechargeGroup {

    private int year;
    private int month;
    private List<RechargeLog> list;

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

    public List<RechargeLog> getList() {
        return list;
    }

    public void setList(List<RechargeLog> list) {
        this.list = list;
    }
}
