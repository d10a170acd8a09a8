/*
 * Response carrying a list of XiangmuModel entries.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.XiangmuModel;

import java.util.List;

public class LcPlanResponse extends ApiResponse {
    /**
     * Unlike CreditResponse, the accessors here are named after the field, as getResults and
     * setResults.
     */
    private List<XiangmuModel> results;

    public List<XiangmuModel> getResults() {
        return results;
    }

    public void setResults(List<XiangmuModel> results) {
        this.results = results;
    }
}
