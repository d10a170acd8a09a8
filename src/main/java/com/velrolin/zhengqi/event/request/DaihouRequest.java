/*
 * Requests post-loan info for one loan by appending the id straight to /invest/getManageLoanInfo/.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class DaihouRequest extends ApiRequest
{
    public DaihouRequest(String loanid, Class<?> responseType)
    {
        // Plain concatenation: a null id puts the text "null" into the path.
        super("/invest/getManageLoanInfo/" + loanid, responseType);
    }
}
