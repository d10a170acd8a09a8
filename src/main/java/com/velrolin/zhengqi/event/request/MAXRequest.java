/*
 * Asks the server for the maximum tender amount, sending the available money, balance, limits and
 * step as decimal strings.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class MAXRequest extends ApiRequest
{
    public MAXRequest(double myMoney, double loanBalance, double loanMin, double loanMax, double loanStep, Class<?> responseType)
    {
        super("/invest/maxTenderAmount", responseType);
        // Appending "" turns each double into Double.toString text, so 100 becomes "100.0" and 1e7
        // becomes "1.0E7", and that is the form the server receives.
        params.put("availableAmount", myMoney + "");
        params.put("balance", loanBalance + "");
        params.put("minAmout", loanMin + "");
        params.put("maxAmout", loanMax + "");
        params.put("stepAmout", loanStep + "");
    }
}
