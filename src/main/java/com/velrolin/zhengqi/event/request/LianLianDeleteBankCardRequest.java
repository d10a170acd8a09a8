/*
 * Deletes a bank card: the user id fills the path, and the body carries a password plus both card
 * identifiers.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class LianLianDeleteBankCardRequest extends ApiRequest {

	public LianLianDeleteBankCardRequest(String userId,String paymenPassword,String cardNo,String cardNbr,Class<?> responseType) {
		super(String.format("/lianlianpay/deleteCard/%1$s",userId),responseType);
		// The paymenPassword argument is sent under the key "loginPassword"; cardNo and cardNbr
		// travel as two separate keys.
		params.put("loginPassword", paymenPassword);
		params.put("cardNo", cardNo);
		params.put("cardNbr", cardNbr);
		
	}
}
