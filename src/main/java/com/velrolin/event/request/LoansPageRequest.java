package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class LoansPageRequest extends ApiRequest {

    /**
     * 散标分页
     *
     * @param sort        --- 是否按期限排序
     * @param asc         --- 是否升序
     * @param currentPage --- 页码, 从1开始
     * @param product     --- 标的类型, ""为全部
     */
    public LoansPageRequest(boolean sort, boolean asc, int currentPage, String product, Class<?> clazz) {
        super("/loans/getLoanWithPage", clazz);
        params.put("currentPage", currentPage + "");
        params.put("pageSize", "10");
        params.put("product", product);
        if (sort) {
            params.put("orderBy", "duration");
            params.put("asc", asc + "");
        }
    }
}
