/*
 * Per-user request that puts userId into the path "/user/{id}/fundaccounts" and sends no
 * parameters.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class FundAccountRequest extends ApiRequest {

    /**
     * 用户绑定的银行卡, 返回FundAccount的JSON数组
     */
    public FundAccountRequest(String userId, Class<?> clazz) {
        super(String.format("/user/%1$s/fundaccounts", userId), clazz);
    }
}
