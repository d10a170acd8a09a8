/*
 * Logs in at /login/ajax, sending the mobile number as loginName together with the password and an
 * empty backUrl.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class MyLoginRequest extends ApiRequest
{
    public MyLoginRequest(String mobile, String password, Class<?> responseType)
    {
    	super("/login/ajax", responseType);
        params.put("loginName", mobile);
        params.put("password", password);
        params.put("backUrl", "");
    }
}
