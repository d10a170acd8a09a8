/*
 * Product details under results, wrapped in the success and error envelope of ApiResponse.
 */
package com.velrolin.event.response;

import com.velrolin.entity.ProductDetail;
import com.velrolin.event.ApiResponse;

import java.util.List;

public class ProductDetailListResponse extends ApiResponse {

    private List<ProductDetail> results;

    public List<ProductDetail> getResults() {
        return results;
    }
}
