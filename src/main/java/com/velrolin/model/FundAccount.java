/*
 * Serializable bank card entry pairing a BankAccount with a card type and its default, express and
 * deleted flags, all read-only here.
 */
package com.velrolin.model;

import java.io.Serializable;

/**
 * 资金账户(银行卡)
 */
public class FundAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private BankAccount account;
    //    卡类型 1..3
    private int identity;
    private boolean defaultAccount;
    private boolean expressAccount;
    private boolean deleted;

    public BankAccount getAccount() {
        return account;
    }

    public int getIdentity() {
        return identity;
    }

    public boolean isDefaultAccount() {
        return defaultAccount;
    }

    public boolean isExpressAccount() {
        return expressAccount;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
