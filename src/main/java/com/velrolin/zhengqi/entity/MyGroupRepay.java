/*
 * Holds the pending repayments of one year and month: the year, the month and their WaitRepayment
 * list, all set through plain setters.
 */
package com.velrolin.zhengqi.entity;

import java.util.List;

/**
 * 按年月分组的回款
 */
public class MyGroupRepay {

    private int year;
    private int month;
    private List<WaitRepayment> list;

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

    public List<WaitRepayment> getList() {
        return list;
    }

    public void setList(List<WaitRepayment> list) {
        this.list = list;
    }
}
