/*
 * Asks for an SMS captcha after an image-captcha answer, building an absolute URL from
 * BaseActivity.BASEURL and the type and passing true as the third ApiRequest argument.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.BaseActivity;

public class NewSmsCaptchaRequest extends ApiRequest
{
    public NewSmsCaptchaRequest(String type, String mobile, String captchaToken, String captchaAnswer)
    {
        // No slash is inserted, so type "register" yields BASEURL followed directly by
        // "register/ajax/smsCaptcha"; any separator must come from BASEURL or from type.
        super(BaseActivity.BASEURL + type
                + "/ajax/smsCaptcha", ApiResponse.class, true);
        params.put("mobile", mobile);
        params.put("captcha_token", captchaToken);
        params.put("captcha_answer", captchaAnswer);
    }
}
