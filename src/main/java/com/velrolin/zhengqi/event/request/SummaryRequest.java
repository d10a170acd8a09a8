/*
 * Builds the loans summary request with no parameters, and its reply is always parsed as
 * SummaryResponse.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.event.response.SummaryResponse;

public class SummaryRequest extends ApiRequest {

    public SummaryRequest(){
        super("/loans/summary", SummaryResponse.class);
    }

}
