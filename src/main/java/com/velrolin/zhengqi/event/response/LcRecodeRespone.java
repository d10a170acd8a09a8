/*
 * ApiResponse carrying a list of LcDetail through getResults, which is null if the list was never
 * set.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.LcDetail;

import java.util.List;

public class LcRecodeRespone extends ApiResponse {

    private List<LcDetail> results;

    public List<LcDetail> getResults() {
        return results;
    }
}
