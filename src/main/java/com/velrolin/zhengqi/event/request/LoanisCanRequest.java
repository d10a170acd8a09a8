/*
 * Validates a loan package: msgid and Loanid fill the two path slots in that order, so "a" and "b"
 * give /loanPackage/validate/a/b.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class LoanisCanRequest extends ApiRequest{

	public LoanisCanRequest(String msgid, String Loanid, Class<?> responseType) {
	       super(String.format("/loanPackage/validate/%1$s/%2$s", msgid,Loanid), responseType);
	}
}
