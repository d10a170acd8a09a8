/*
 * A read-only item of a plan with an id, a status and two title/amount pairs; isLoan tells which
 * pair to read. Both amounts are BigDecimal, so they keep exact decimal values.
 */
package com.velrolin.zhengqi.model;

import java.math.BigDecimal;

/**
 * 计划包含的标的或债权
 */
public class LcDetail {

    private String id;
    //    true: 散标, false: 债权转让
    private boolean loan;
    /**
     * A free string; nothing here checks its value.
     */
    private String status;
    //    散标
    private String title;
    private BigDecimal amount;
    //    债权转让
    private String loanTitle;
    private BigDecimal creditDealAmount;

    public String getId() {
        return id;
    }

    public boolean isLoan() {
        return loan;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getLoanTitle() {
        return loanTitle;
    }

    public BigDecimal getCreditDealAmount() {
        return creditDealAmount;
    }
}
