/*
 * Serializable loan listing that carries its terms, amounts and progress, nested duration and
 * request details, activity and guarantee data as loose maps, and server and open times. Only
 * serverDate has a setter, so a caller can replace the server time after loading. Every other
 * field is read-only through its getter, while id and assign are also public.
 */
package com.velrolin.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 标的
 */
public class Loan implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    private String title;
    private String status;
    //    还款方式
    private String method;
    //    年化收益率, 万分之一 (1200 = 12%)
    private int rate;
    private BigDecimal amount;
    //    可投金额
    private BigDecimal balance;
    private double bidNumber;
    private double investPercent;
    private Duration duration;
    private LoanRequest loanRequest;
    //    [{gifts:[{type,content}]}]
    private List<Map<String, Object>> activityList;
    /**
     * Loose maps, so the keys and value types are known only at run time.
     */
    private List<Map<String, Object>> guaranteeGroup;
    //    债权转让标
    public boolean assign;
    private long serverDate;
    private long timeOpen;
    /**
     * A boxed Long, so it can be null, unlike the primitive timeOpen and serverDate.
     */
    private Long timeSettled;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getMethod() {
        return method;
    }

    public int getRate() {
        return rate;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public double getBidNumber() {
        return bidNumber;
    }

    public double getInvestPercent() {
        return investPercent;
    }

    public Duration getDuration() {
        return duration;
    }

    public LoanRequest getLoanRequest() {
        return loanRequest;
    }

    public List<Map<String, Object>> getActivityList() {
        return activityList;
    }

    public List<Map<String, Object>> getGuaranteeGroup() {
        return guaranteeGroup;
    }

    public long getServerDate() {
        return serverDate;
    }

    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }

    public long getTimeOpen() {
        return timeOpen;
    }

    public Long getTimeSettled() {
        return timeSettled;
    }
}
