/*
 * Builds a paged query for scheduled loans of one product, 10 per page.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class ProductListRequest extends ApiRequest {

    public ProductListRequest(int currentPage, String product, Class<?> clazz) {
        super("/loans/getLoanWithPage", clazz);
        params.put("currentPage", currentPage + "");
        params.put("pageSize", "10");
        params.put("status", "SCHEDULED");

        // The duration, rate and amount bounds span 0 to Integer.MAX_VALUE (2147483647), so only
        // status and product narrow the results.
        params.put("minDuration", "0");
        params.put("maxDuration", Integer.MAX_VALUE + "");
        params.put("minRate", 0);
        params.put("maxRate", Integer.MAX_VALUE + "");
        params.put("minAmount", "0");
        params.put("maxAmount", Integer.MAX_VALUE + "");
        params.put("product", product);
    }
}
