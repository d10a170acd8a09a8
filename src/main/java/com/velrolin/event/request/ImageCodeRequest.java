/*
 * Parameterless request to "/captcha"; the caller picks the response class.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class ImageCodeRequest extends ApiRequest {

    /**
     * 生成图形验证码
     */
    public ImageCodeRequest(Class<?> clazz) {
        super("/captcha", clazz);
    }
}
