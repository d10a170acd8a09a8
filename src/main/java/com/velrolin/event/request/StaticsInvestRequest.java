/*
 * Fetches a user's investment statistics; the one-argument form parses the response as
 * StaticsInvest.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.model.StaticsInvest;

public class StaticsInvestRequest extends ApiRequest {

    public StaticsInvestRequest(String username, Class<?> clazz) {
        super(String.format("/user/%1$s/statistics/invest", username), clazz);
    }

    public StaticsInvestRequest(String username) {
        this(username, StaticsInvest.class);
    }
}
