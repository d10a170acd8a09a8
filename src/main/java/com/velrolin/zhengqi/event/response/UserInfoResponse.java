package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.model.User;

/**
 * An ApiResponse that adds one User, read through getUser; it starts null.
 */
public class UserInfoResponse extends ApiResponse {

    private User user;

    public User getUser() {
        return user;
    }
}
