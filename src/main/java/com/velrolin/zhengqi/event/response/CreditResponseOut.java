/*
 * Response carrying a list of CreditModelOut entries, shaped like CreditResponse.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.CreditModelOut;

import java.util.List;

public class CreditResponseOut extends ApiResponse {

    /**
     * Named results, yet reached through getData and setData, just as the field in CreditResponse
     * is.
     */
    private List<CreditModelOut> results;

    public List<CreditModelOut> getData() {
        return results;
    }

    public void setData(List<CreditModelOut> data) {
        this.results = data;
    }
}
