package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;

/**
 * An ApiResponse that adds one string, data, read only through getData.
 */
public class TixianResponse extends ApiResponse {

    private String data;

    public String getData() {
        return data;
    }
}
