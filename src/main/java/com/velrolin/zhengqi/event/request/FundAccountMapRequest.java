/*
 * Requests the user's fund-account map; the user id fills %1$s, so id "42" gives
 * /user/42/fundaccountsMap.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class FundAccountMapRequest extends ApiRequest
{
    public FundAccountMapRequest(String userId,Class<?> responseType)
    {
        super(String.format("/user/%1$s/fundaccountsMap", userId), responseType);
     }
}
