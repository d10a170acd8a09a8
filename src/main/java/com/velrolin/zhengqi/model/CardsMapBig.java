/*
 * Response that adds one CradsMap data field to ApiResponse and is marked Serializable.
 */
package com.velrolin.zhengqi.model;

import com.velrolin.event.ApiResponse;

import java.io.Serializable;

public class CardsMapBig extends ApiResponse implements Serializable {
   private CradsMap data;

    public CradsMap getData() {
        return data;
    }

    public void setData(CradsMap data) {
        this.data = data;
    }
}
