/*
 * One investment record of a debt transfer, read-only through getters: the login name, a
 * BigDecimal amount and submitTime as a long.
 */
package com.velrolin.zhengqi.entity;

import java.math.BigDecimal;

/**
 * 债权转让投资记录
 */
public class ZzRecodeDate {

    private String userLoginName;
    private BigDecimal amount;
    private long submitTime;

    public String getUserLoginName() {
        return userLoginName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public long getSubmitTime() {
        return submitTime;
    }
}
