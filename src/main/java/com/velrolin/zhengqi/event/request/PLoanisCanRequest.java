/*
 * Builds a request whose path ends with the user id and whose loanId parameter names the loan;
 * Userid 42 gives /invest/checkAppointUser/42.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class PLoanisCanRequest extends ApiRequest {
    public PLoanisCanRequest(String Loanid,String Userid, Class<?> clazz){
        super(String.format("/invest/checkAppointUser/%1$s", Userid), clazz);
        params.put("loanId", Loanid);

    }
}
