/*
 * Login result carrying the access token, its type, the user and two account objects.
 */
package com.velrolin.model;

import java.io.Serializable;

/**
 * 登陆以后返回的用户对象，其中包含token，用于以后的操作
 *
 */
public class UserLoginExt implements Serializable {

    private static final long serialVersionUID = 9023281891370149707L;
    public String access_token;
    public User user = new User();
    public String token_type;
    public PaymentAccount pnrAccount;
    public UmpAccount umpAccount;

    /**
     * Takes only the token, token type and user reference; pnrAccount and umpAccount keep their
     * values, and both objects then share one User.
     */
    public void copy(UserLoginExt userLoginExt) {
        this.access_token = userLoginExt.access_token;
        this.user = userLoginExt.user;
        this.token_type = userLoginExt.token_type;
    }
}
