/*
 * Registration reply: the envelope plus a data object carrying the user.
 */
package com.velrolin.event.response;

import com.velrolin.event.ApiResponse;

public class RegisterResponse extends ApiResponse {

    private RegisterData data;

    public RegisterData getData() {
        return data;
    }
}
