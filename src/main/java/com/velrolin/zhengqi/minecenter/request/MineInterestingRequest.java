package com.velrolin.zhengqi.minecenter.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.response.ProductDetailListResponse;

public class MineInterestingRequest extends ApiRequest {

    /**
     * request for user's invest list
     *
     * @param isTest
     * @param userId
     * @param currentPage 当前页
     */
    public MineInterestingRequest(boolean isTest, String userId, String currentPage) {
        // The page size is fixed at 6, just after currentPage in the path. The seven repeated
        // status parameters name the invest states requested.
        super(String.format("/user/%1$s/invest/list/%2$s/6?status=FINISHED&status=PROPOSED&status=FROZEN&status=SETTLED&status=OVERDUE&status=BREACH&status=CLEARED", userId, currentPage), ProductDetailListResponse.class);
    }
}
