/*
 * Builds paged requests for a user's investment list. The overloads choose between a by-date
 * MYSELF path, one 1000-row page, and a status-filtered path, and the short forms default the
 * response class to ProductDetailListResponse.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.response.ProductDetailListResponse;

public class ProductDetailListRequest extends ApiRequest {

    public ProductDetailListRequest(String username, String mCurrentPage,
                                    Class<?> clazz) {
        // Only the page (%2$s) enters the path. The username fills %1$s, which this pattern never
        // uses, so the path always names MYSELF with a page size of 10.
        super(String.format("/user/MYSELF/investByDate/list/%2$s/10",
                username, mCurrentPage), clazz);
    }

    public ProductDetailListRequest(String username, String mCurrentPage) {
        this(username, mCurrentPage, ProductDetailListResponse.class);
    }

    public ProductDetailListRequest(String username, Class<?> clazz) {
        super(String.format("/user/%1$s/invest/list/0/1000", username), clazz);
    }

    public ProductDetailListRequest(String username) {
        this(username, ProductDetailListResponse.class);
    }

    public ProductDetailListRequest(boolean notSingleParams, String username, String mCurrentPage) {
        super(String.format("/user/%1$s/invest/list/%2$s/10?status=FINISHED&status=PROPOSED&status=FROZEN&status=SETTLED&status=OVERDUE&status=BREACH&status=CLEARED", username, mCurrentPage), ProductDetailListResponse.class);
    }
}
