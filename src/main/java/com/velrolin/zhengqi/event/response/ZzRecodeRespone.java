/*
 * An ApiResponse whose results hold ZzRecodeDate entries; getResults hands back the field itself,
 * which is null until set.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.entity.ZzRecodeDate;

import java.util.List;

public class ZzRecodeRespone extends ApiResponse {

    private List<ZzRecodeDate> results;

    public List<ZzRecodeDate> getResults() {
        return results;
    }
}
