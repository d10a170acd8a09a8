/*
 * Response wrapping one CardMoney object as its data, with no logic beyond getting and setting it.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.CardMoney;

public class CardResponse extends ApiResponse {

    /**
     * Stays null until setData is called.
     */
    private CardMoney data;


    public CardMoney getData() {
        return data;
    }

    public void setData(CardMoney data) {
        this.data = data;
    }
}
