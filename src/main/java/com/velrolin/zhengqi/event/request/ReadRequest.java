/*
 * Builds a request that marks one message as read; msgid 7 gives /message/markAsRead/7.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class ReadRequest extends ApiRequest {
    public ReadRequest(String msgid,Class<?> clazz){
            super(String.format("/message/markAsRead/%1$s", msgid), clazz);
    }
}
