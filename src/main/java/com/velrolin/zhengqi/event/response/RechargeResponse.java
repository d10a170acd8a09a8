/*
 * RechargeDrawActivity reads this reply: when getResult is true it opens the message in
 * RechargeWebViewActivity, and otherwise it shows the message as a toast.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;

/**
 * 存管操作的返回: result为true时message是要打开的页面(HTML), 否则是错误信息
 */
public class RechargeResponse extends ApiResponse {

    private boolean result;
    private String message;

    public boolean getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
