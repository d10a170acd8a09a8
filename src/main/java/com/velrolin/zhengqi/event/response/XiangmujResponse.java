package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.XiangmuModel;

import java.util.List;

/**
 * An ApiResponse holding XiangmuModel entries as results; getResults hands back the field itself,
 * so changing that list changes this response.
 */
public class XiangmujResponse extends ApiResponse {

    private List<XiangmuModel> results;

    public List<XiangmuModel> getResults() {
        return results;
    }
}
