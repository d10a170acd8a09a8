/*
 * Real-name check: userId goes into the path, name and idNumber go as params, and the caller picks
 * the response class.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class LianLianAuthRequest extends ApiRequest {

    /**
     * 实名认证
     *
     * @param name     --- 真实姓名
     * @param idNumber --- 身份证号
     */
    public LianLianAuthRequest(String userId, String name, String idNumber, Class<?> clazz) {
        super(String.format("/lianlianpay/auth/%1$s", userId), clazz);
        params.put("name", name);
        params.put("idNumber", idNumber);
    }
}
