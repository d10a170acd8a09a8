/*
 * Holds the FundAccount list under validList. The getter returns the stored list itself, so
 * callers share that reference.
 */
package com.velrolin.zhengqi.model;

import com.velrolin.model.FundAccount;

import java.util.List;

public class CradsMap {
    private List<FundAccount> validList;

    public List<FundAccount> getValidList() {
        return validList;
    }

    public void setValidList(List<FundAccount> validList) {
        this.validList = validList;
    }
}
