/*
 * Builds a request to the fixed path /user/MYSELF/updateBranch that sends the bank branch name as
 * branch and the card number as account.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class SetbranchRequest extends ApiRequest {
    public SetbranchRequest(String userId, String branckName,String cardNo, Class<?> clazz){
        super(String.format("/user/MYSELF/updateBranch", userId), clazz);
         params.put("branch", branckName);
        params.put("account", cardNo);
    }
}
