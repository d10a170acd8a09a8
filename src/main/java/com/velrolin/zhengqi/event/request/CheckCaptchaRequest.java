/*
 * Builds the registration captcha check: the captcha token goes both into the query string and
 * into the "token" param, the image token under "img", and the typed answer under "captcha".
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class CheckCaptchaRequest extends ApiRequest
{
    public CheckCaptchaRequest(String mobile, String token, String captcha_token, String captcha_answer, Class<?> responseType)
    {
        // For example, captcha_token "abc" gives the path /register/captcha?token=abc.
        super(String.format("/register/captcha?token=%1$s", captcha_token), responseType);
        params.put("img", token);
        params.put("token", captcha_token);
        params.put("captcha", captcha_answer);
    }
}
