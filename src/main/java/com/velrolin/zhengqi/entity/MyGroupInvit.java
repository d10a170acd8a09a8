/*
 * Holds the investment records of one year and month: the year, the month and their ProductDetail
 * list, all set through plain setters.
 */
package com.velrolin.zhengqi.entity;

import com.velrolin.entity.ProductDetail;

import java.util.List;

/**
 * 按年月分组的投资记录
 */
public class MyGroupInvit {

    private int year;
    private int month;
    private List<ProductDetail> list;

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

    public List<ProductDetail> getList() {
        return list;
    }

    public void setList(List<ProductDetail> list) {
        this.list = list;
    }
}
