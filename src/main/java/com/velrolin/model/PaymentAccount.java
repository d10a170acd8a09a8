/*
 * Serializable, read-only holder of a single third-party payment account id.
 */
package com.velrolin.model;

import java.io.Serializable;

/**
 * 第三方支付账户
 */
public class PaymentAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountId;

    public String getAccountId() {
        return accountId;
    }
}
