/*
 * Fund-flow records under results, wrapped in the ApiResponse success and error envelope.
 */
package com.velrolin.event.response;

import com.velrolin.entity.RechargeLog;
import com.velrolin.event.ApiResponse;

import java.util.List;

public class RechargeLogResponse extends ApiResponse {

    private List<RechargeLog> results;

    public List<RechargeLog> getResults() {
        return results;
    }
}
