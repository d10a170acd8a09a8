/*
 * Response holding a single XiangmuModel under results, the single-item counterpart of
 * LcPlanResponse's list.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.XiangmuModel;

public class XiangmujDeResponse extends ApiResponse {

    /**
     * Null until setResults is called.
     */
    private XiangmuModel results;

    public XiangmuModel getResults() {
        return results;
    }

    public void setResults(XiangmuModel results) {
        this.results = results;
    }
}
