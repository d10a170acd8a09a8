/*
 * Serializable, read-only details behind a Loan, nesting the InvestRule and RepaymentRule that
 * bound bidding and repayment, next to descriptive text, dates and flags.
 */
package com.velrolin.model;

import java.io.Serializable;

/**
 * 借款申请
 */
public class LoanRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    //    标的类型, XSB = 新手标
    private String productKey;
    /**
     * A method field of its own, separate from Loan's method; nothing here keeps the two equal.
     */
    private String method;
    private String description;
    private String guaranteeInfo;
    //    宽限期(天)
    private int graceDate;
    //    起息日
    private long valueDate;
    private boolean bid;
    /**
     * xsb is a separate boolean next to productKey, and this class does not tie the two together,
     * so they can disagree.
     */
    private boolean xsb;
    private InvestRule investRule;
    private RepaymentRule repaymentRule;

    public String getProductKey() {
        return productKey;
    }

    public String getMethod() {
        return method;
    }

    public String getDescription() {
        return description;
    }

    public String getGuaranteeInfo() {
        return guaranteeInfo;
    }

    public int getGraceDate() {
        return graceDate;
    }

    public long getValueDate() {
        return valueDate;
    }

    public boolean isBid() {
        return bid;
    }

    public boolean isXsb() {
        return xsb;
    }

    public InvestRule getInvestRule() {
        return investRule;
    }

    public RepaymentRule getRepaymentRule() {
        return repaymentRule;
    }
}
