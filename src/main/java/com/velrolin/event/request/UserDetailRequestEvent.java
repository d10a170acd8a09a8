/*
 * Fetches the user tied to a loan, with the loan id forming a path segment.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class UserDetailRequestEvent extends ApiRequest{

    public UserDetailRequestEvent(String id,Class<?> clazz) {
        super(String.format("/loan/%1$s/user",id), clazz);
    }
}
