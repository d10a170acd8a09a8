/*
 * Builds a request for one credit assignment's detail, with values appended as the last path
 * segment.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class SingleZzRequest extends ApiRequest {
    public SingleZzRequest(String values,Class<?> clazz){
        super("/creditassign/creditAssignDetail/"+values, clazz);
    }
}
