/*
 * Thin request type that forwards a caller-built URL, response type and flag straight to the
 * three-argument ApiRequest constructor, adding no parameters.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class AppScreenRequest extends ApiRequest
{

    public AppScreenRequest(String url, Class<?> responseType, boolean chonggouhou)
    {
        super(url, responseType, chonggouhou);
    }

}
