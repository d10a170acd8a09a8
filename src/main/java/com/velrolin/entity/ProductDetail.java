package com.velrolin.entity;

import com.velrolin.model.Duration;
import com.velrolin.model.Loan;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 用户的一笔投资
 */
public class ProductDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String userId;
    private String loanId;
    private String loanTitle;
    private BigDecimal amount;
    //    年化收益率, 万分之一
    private double rate;
    private String repayMethod;
    private String status;
    private Duration duration;
    //    封闭期(月)
    private int openPeriod;
    private long submitTime;
    private Loan loan;
    private List<Repayment> repayments;
    //    加息
    private List<Raisingrate> raisingrate;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoanId() {
        return loanId;
    }

    public String getLoanTitle() {
        return loanTitle;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public double getRate() {
        return rate;
    }

    public String getRepayMethod() {
        return repayMethod;
    }

    public String getStatus() {
        return status;
    }

    public Duration getDuration() {
        return duration;
    }

    public int getOpenPeriod() {
        return openPeriod;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public Loan getLoan() {
        return loan;
    }

    public List<Repayment> getRepayments() {
        return repayments;
    }

    public List<Raisingrate> getRaisingrate() {
        return raisingrate;
    }
}
