/*
 * Holds a list of InvestDate results; unlike the other responses here, it does not extend
 * ApiResponse.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.zhengqi.entity.InvestDate;

import java.util.List;

public class InvestResponseNew {

    private List<InvestDate> results;

    public List<InvestDate> getResults() {
        return results;
    }
}
