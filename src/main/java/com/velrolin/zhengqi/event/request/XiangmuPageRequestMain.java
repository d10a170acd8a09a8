/*
 * Builds a paged loan package request marked with source APP, asking for three items a page, with
 * currentPage sent as decimal text.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class XiangmuPageRequestMain extends ApiRequest{

    public XiangmuPageRequestMain( int currentPage, Class<?> clazz){
        super("/loanPackage/getLoanPackageWithPage", clazz);
        params.put("currentPage", ""+currentPage);
        params.put("pageSize", 3+"");
        params.put("source", "APP");
    }
}
