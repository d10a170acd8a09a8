/*
 * Builds a survey lookup request with the user id written straight into the path as a userId query
 * pair, not through params.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class QuestopnRequest extends ApiRequest {

    public QuestopnRequest(String userid,Class<?> clazz){
        super("/users/survey/getYfillingValue" + "?userId=" + userid, clazz);
    }
}
