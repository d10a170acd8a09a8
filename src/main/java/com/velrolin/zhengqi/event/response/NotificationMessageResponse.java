/*
 * ApiResponse carrying a list of NotificationMessage through getResults, which is null if the list
 * was never set.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.NotificationMessage;

import java.util.List;

public class NotificationMessageResponse extends ApiResponse {

    private List<NotificationMessage> results;

    public List<NotificationMessage> getResults() {
        return results;
    }
}
