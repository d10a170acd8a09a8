/*
 * Builds a bank-card signing request to the fixed /lianlianpay/cardSign/MYSELF path, renaming the
 * caller's fields to the server's keys.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class CheckFourRequest extends ApiRequest{

	public CheckFourRequest(String userId, String per_name,
			String per_num, String per_bank, String per_bankcard,
			String per_phone, String mobile,String bankname,Class<?> responseType) {
		super(String.format("/lianlianpay/cardSign/MYSELF",
				userId), responseType);
		// Mapping: per_num to id_no, per_name to acct_name, per_bankcard to cardNo, per_phone to
		// cardPhone, per_bank to bankCode, bankname to bankCNAPS; mobile keeps its name and
		// flag_chnl is always "0".
		params.put("id_no", per_num);
		params.put("acct_name", per_name);
		params.put("cardNo", per_bankcard);
		params.put("cardPhone", per_phone);
		params.put("bankCode", per_bank);
		params.put("flag_chnl", "0");
		params.put("mobile",mobile);
		params.put("bankCNAPS",bankname);
	}
}
