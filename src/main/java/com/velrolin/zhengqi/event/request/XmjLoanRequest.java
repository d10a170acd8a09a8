package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class XmjLoanRequest extends ApiRequest {

    public XmjLoanRequest(int page, String values, Class<?> clazz) {
        // %d takes page and %2$s takes values, so page 3 and values x give /loanPackage/3/20/x.
        super(String.format("/loanPackage/%d/20/%2$s", page, values), clazz);
    }
}
