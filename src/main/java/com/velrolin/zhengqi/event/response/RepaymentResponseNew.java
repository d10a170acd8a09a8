/*
 * Carries a list of WaitRepayment entries as results; it has no setter and starts null.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.zhengqi.entity.WaitRepayment;

import java.util.List;

public class RepaymentResponseNew {

    private List<WaitRepayment> results;

    public List<WaitRepayment> getResults() {
        return results;
    }
}
