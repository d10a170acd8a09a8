/*
 * Builds a request for one page of the credit assignment list; page 2 gives
 * /creditassign/listOpenAndFinished/2/10.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class ZhaizhuanPageRequest extends ApiRequest {

    public ZhaizhuanPageRequest( int currentPage, Class<?> clazz){
        super("/creditassign/listOpenAndFinished/"+currentPage+"/10", clazz);
    }
}
