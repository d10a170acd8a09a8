/*
 * Fetches a user's statistics, with the username forming a path segment.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class StatisticsRequest extends ApiRequest {

    public StatisticsRequest(String username, Class<?> clazz) {
        super(String.format("/user/%1$s/statistics", username), clazz);
    }

}
