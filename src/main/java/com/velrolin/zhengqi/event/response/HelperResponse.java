/*
 * Response wrapping a single HelperModel as its data.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.HelperModel;

public class HelperResponse extends ApiResponse {

    /**
     * Public field, so it is writable without the setter.
     */
    public HelperModel data;

    public HelperModel getData() {
        return data;
    }

    public void setData(HelperModel data) {
        this.data = data;
    }
}
