/*
 * Response wrapping one DaihouModdle, the same type that DaihouResponse holds as a list element.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.DaihouModdle;

public class QuestionResponse extends ApiResponse {

    /**
     * Public field, null until assigned.
     */
    public DaihouModdle data;

    public DaihouModdle getData() {
        return data;
    }

    public void setData(DaihouModdle data) {
        this.data = data;
    }
}
