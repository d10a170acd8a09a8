/*
 * Response carrying a list of MebemShip entries.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.MebemShip;

import java.util.List;

public class JiaxiResponse extends ApiResponse {
    /**
     * Null until setData runs, so callers reading getData should expect null.
     */
    private List<MebemShip> data;

    public List<MebemShip> getData() {
        return data;
    }

    public void setData(List<MebemShip> data) {
        this.data = data;
    }
}
