/*
 * Payload holding the newly registered user, found in the data field of RegisterResponse.
 */
package com.velrolin.event.response;

import com.velrolin.model.User;

/**
 * 注册成功返回的用户
 */
public class RegisterData {

    private User user;

    public User getUser() {
        return user;
    }
}
