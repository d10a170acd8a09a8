/*
 * Builds a user info request; userId 42 gives /user/42/userinfo.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class UserInfoRequest extends ApiRequest{

    public UserInfoRequest(String userId, Class<?> clazz){
        super(String.format("/user/%1$s/userinfo", userId), clazz);
    }
}
