/*
 * Requests one page of loan packages, ten per page, with source APP, sending currentPage as text.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class XiangmuPageRequest extends ApiRequest {

    public XiangmuPageRequest(int currentPage, Class<?> clazz) {
        super("/loanPackage/getLoanPackageWithPage", clazz);
        params.put("currentPage", "" + currentPage);
        params.put("pageSize", 10 + "");
        params.put("source", "APP");
    }
}
