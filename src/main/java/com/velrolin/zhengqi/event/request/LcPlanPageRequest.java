/*
 * Builds a request for the fixed path /loanPackage/index?type=CLOSURE, typed with the caller's
 * response class.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

/**
 * 获取理财计划列表
 */
public class LcPlanPageRequest extends ApiRequest
{
    public LcPlanPageRequest(int currentPage, Class<?> responseType)
    {
        super("/loanPackage/index?type=CLOSURE", responseType);
    }

}
