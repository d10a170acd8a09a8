/*
 * Queries a card balance at the fixed /user/MYSELF/queryCardBalance path, sending the card number
 * under the key "cardnbr".
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class FundAccounCardRequest extends ApiRequest
{
    public FundAccounCardRequest(String userId, String num, Class<?> responseType)
    {
		super(String.format("/user/MYSELF/queryCardBalance",
				userId), responseType);
		params.put("cardnbr", num);
     }
}
