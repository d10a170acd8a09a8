/*
 * Holds loans in four separate lists grouped by status, each starting empty, and can merge them
 * into one list.
 */
package com.velrolin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款数据包装类
 *
 */
public class Loans {

    /**
     * 可投
     */
    public List<Loan> open = new ArrayList<Loan>();
    /**
     * 即将开始
     */
    public List<Loan> scheduled = new ArrayList<Loan>();
    /**
     * 已满标
     */
    public List<Loan> finished = new ArrayList<Loan>();
    /**
     * 结清标
     */
    public List<Loan> settiled = new ArrayList<Loan>();

    /**
     * Builds a new list on each call in the order scheduled, open, finished, settiled, so
     * scheduled loans come first; the four source lists are left unchanged.
     */
    public List<Loan> toAll() {
        List<Loan> array = new ArrayList<Loan>();
        array.addAll(scheduled);
        array.addAll(open);
        array.addAll(finished);
        array.addAll(settiled);
        return array;
    }
}
