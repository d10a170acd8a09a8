/*
 * ApiResponse carrying a list of Integral through getResults, which is null if the list was never
 * set.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.Integral;

import java.util.List;

public class MyIntegralResponse extends ApiResponse {

    private List<Integral> results;

    public List<Integral> getResults() {
        return results;
    }
}
