/*
 * Serializable user profile that mixes public fields with private ones read through getters. It
 * holds identity data, the risk rank, whether a trade password is set, three custody account
 * numbers and two authorization ids.
 */
package com.velrolin.model;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Public fields such as name and mobile can be set directly; loginName, autoBidId and
     * autoAssignId have no getter at all.
     */
    public String name;
    public String loginName;
    public String mobile;
    public String idNumber;
    private String groupId;
    //    风险评测等级, "0" = 未评测
    private String rank;
    //    是否已设置交易密码
    private boolean acctpwd;
    //    存管账户(投资/借款/担保), 未开通时为空
    private String cardnbr;
    private String cardnbrloan;
    private String cardnbrgua;
    //    自动投标/自动债转授权
    public String autoBidId;
    public String autoAssignId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRank() {
        return rank;
    }

    public boolean getAcctpwd() {
        return acctpwd;
    }

    public String getCardnbr() {
        return cardnbr;
    }

    public String getCardnbrloan() {
        return cardnbrloan;
    }

    public String getCardnbrgua() {
        return cardnbrgua;
    }
}
