/*
 * Builds the bind-card call to the fixed path "/lianlianpay/bindCard/MYSELF", copying each
 * argument except the response class into params.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class BindBankCardRequest extends ApiRequest {

    /**
     * 绑定银行卡
     *
     * @param style    --- 卡类型(identity)
     * @param no_order --- 签约返回的订单号
     */
    public BindBankCardRequest(String type, String userId, String bankCode, String bankName, String cardNo,
                               String branch, String mobile, String province, String city, String captcha,
                               String no_order, String style, String cardBind, Class<?> clazz) {
        // Unlike the per-user requests that put userId in the path, this one sends it only as a
        // parameter.
        super("/lianlianpay/bindCard/MYSELF", clazz);
        params.put("type", type);
        params.put("userId", userId);
        params.put("bankCode", bankCode);
        params.put("bankName", bankName);
        params.put("cardNo", cardNo);
        params.put("branch", branch);
        params.put("mobile", mobile);
        params.put("province", province);
        params.put("city", city);
        params.put("captcha", captcha);
        params.put("no_order", no_order);
        // The style argument is sent under the key "identity", not "style".
        params.put("identity", style);
        params.put("cardBind", cardBind);
    }
}
