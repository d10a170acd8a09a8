/*
 * Withdrawal request. MYSELF is filled into the withdraw endpoint, and the params carry the
 * e-account number, the bound card, the amount text and a fixed coinstchannel value.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.utils.XinApiConstants;

public class WithdrawRequest extends ApiRequest {
    public WithdrawRequest(String cardNbr, String cardBind, String amount, Class<?> clazz) {
        super(String.format(XinApiConstants.API_LIANLIAN_WITHDRAW, "MYSELF"), clazz);
        params.put("cardNbr", cardNbr);
        params.put("cardBind", cardBind);
        params.put("amount", amount);
        params.put("coinstchannel", "000001");
    }
}
