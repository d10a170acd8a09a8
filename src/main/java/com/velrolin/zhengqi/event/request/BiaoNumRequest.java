/*
 * Builds a parameterless request for the fixed /user/MYSELF/memberships path, the same path
 * JiaxiRequest uses.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class BiaoNumRequest extends ApiRequest
{
    public BiaoNumRequest(String userId, Class<?> responseType)
    {
        super(String.format("/user/MYSELF/memberships", userId),
                responseType);

    }
}
