/*
 * Serializable, read-only bank account details nested inside FundAccount.
 */
package com.velrolin.model;

import java.io.Serializable;

/**
 * 银行账户
 */
public class BankAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    //    持卡人
    private String name;
    //    银行代码
    private String bank;
    private String branch;
    //    卡号
    private String account;

    public String getName() {
        return name;
    }

    public String getBank() {
        return bank;
    }

    public String getBranch() {
        return branch;
    }

    public String getAccount() {
        return account;
    }
}
