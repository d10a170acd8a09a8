/*
 * Response wrapping a single OpenFour object as its data.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.OpenFour;

public class MyfourResponse extends ApiResponse {

    /**
     * Public field, also exposed through getData and setData.
     */
    public OpenFour data;


    public OpenFour getData() {
        return data;
    }

    public void setData(OpenFour data) {
        this.data = data;
    }
}
