/*
 * Response holding a single CradsMap as its data.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.CradsMap;

public class CardsResponse extends ApiResponse {

   /**
    * The field is public as well as reachable through getData and setData, so callers can write it
    * directly and skip the setter.
    */
   public CradsMap data;

    public CradsMap getData() {
        return data;
    }

    public void setData(CradsMap data) {
        this.data = data;
    }
}
