/*
 * Captcha reply that adds the image, as a data URI, and its token to the envelope.
 */
package com.velrolin.event.response;

import com.velrolin.event.ApiResponse;

/**
 * 图形验证码
 */
public class ImageCodeResponse extends ApiResponse {

    //    data:image/png;base64,...
    private String captcha;
    private String token;

    public String getCaptcha() {
        return captcha;
    }

    public String getToken() {
        return token;
    }
}
