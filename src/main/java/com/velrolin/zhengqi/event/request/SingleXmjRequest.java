/*
 * Builds a request for one loan package by appending values to /loanPackage/.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class SingleXmjRequest extends ApiRequest {

    public SingleXmjRequest(String values, Class<?> clazz){
        super("/loanPackage/"+values, clazz);
    }

}
