package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;

/**
 * An ApiResponse carrying one message string; it has no setter and starts null.
 */
public class UpdatePasswordResponse extends ApiResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
