/*
 * Requests the fixed /user/MYSELF/memberships path with no params, the same path BiaoNumRequest
 * uses.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class JiaxiRequest extends ApiRequest
{
    public JiaxiRequest(String userId, Class<?> responseType)
    {
        super(String.format("/user/MYSELF/memberships", userId),
                responseType);

    }
}
