/*
 * Response holding a list of DaihouModdle entries as its data.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.DaihouModdle;

import java.util.List;

public class DaihouResponse extends ApiResponse {
    /**
     * Public, so the list can be assigned directly as well as through setData; it is null until
     * one of them is used.
     */
    public List<DaihouModdle> data;

    public List<DaihouModdle> getData() {
        return data;
    }

    public void setData(List<DaihouModdle> data) {
        this.data = data;
    }
}
