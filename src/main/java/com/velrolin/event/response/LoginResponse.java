/*
 * Login reply pairing the access token with the user; it does not extend the envelope, so it has
 * no success or error fields.
 */
package com.velrolin.event.response;

import com.velrolin.model.User;

/**
 * 登录返回的token和用户
 */
public class LoginResponse {

    private String access_token;
    private User user;

    public String getAccess_token() {
        return access_token;
    }

    public User getUser() {
        return user;
    }
}
