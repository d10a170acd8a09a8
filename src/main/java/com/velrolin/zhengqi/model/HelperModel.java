/*
 * Response carrying the settings of the finance helper for one user. These are the active flag,
 * several BigDecimal amounts, a list of excluded repayment methods and a RangeModel for the term
 * range. Each field has one getter and setter that read or write it directly, with no checks and
 * no values derived from other fields. The object fields stay null until set, and active stays
 * false.
 */
package com.velrolin.zhengqi.model;

import com.velrolin.event.ApiResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 理财助手基础信息
 */
public class HelperModel extends ApiResponse implements Serializable {
    //用户id
    private String userId;
    //是否生效，true即生效
    private boolean active;
    //单独投资金额
    private BigDecimal singleAmount;
    //预留金额
    private BigDecimal reservedAmount;
    //单标投资金额上限
    private BigDecimal singleInvestMax;
    //敞口期
    private BigDecimal openPeriod;
    //   排除的还款方式
    private List<String> repayMethod;
    //期限范围
    private RangeModel range;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Because the getter uses the isX form, bean tools map it to the property active; an unset
     * value reads as false.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public BigDecimal getSingleAmount() {
        return singleAmount;
    }

    public void setSingleAmount(BigDecimal singleAmount) {
        this.singleAmount = singleAmount;
    }

    public BigDecimal getReservedAmount() {
        return reservedAmount;
    }

    public void setReservedAmount(BigDecimal reservedAmount) {
        this.reservedAmount = reservedAmount;
    }

    public BigDecimal getSingleInvestMax() {
        return singleInvestMax;
    }

    public void setSingleInvestMax(BigDecimal singleInvestMax) {
        this.singleInvestMax = singleInvestMax;
    }

    public BigDecimal getOpenPeriod() {
        return openPeriod;
    }

    public void setOpenPeriod(BigDecimal openPeriod) {
        this.openPeriod = openPeriod;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getRepayMethod() {
        return repayMethod;
    }

    public void setRepayMethod(List<String> repayMethod) {
        this.repayMethod = repayMethod;
    }

    /**
     * Returns the RangeModel by reference, or null if it was never set.
     */
    public RangeModel getRange() {
        return range;
    }

    public void setRange(RangeModel range) {
        this.range = range;
    }
}
