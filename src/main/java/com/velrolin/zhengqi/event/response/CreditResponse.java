/*
 * Response carrying a list of CreditModelIn entries.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.CreditModelIn;

import java.util.List;

public class CreditResponse extends ApiResponse {

    /**
     * Stored as results but read and written through getData and setData, so the field name and
     * the accessor names differ.
     */
    private List<CreditModelIn> results;


    public List<CreditModelIn> getData() {
        return results;
    }

    public void setData(List<CreditModelIn> data) {
        this.results = data;
    }
}
