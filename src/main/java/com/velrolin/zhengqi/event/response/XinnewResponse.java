/*
 * Response carrying two lists of Loan objects, one for hot loans and one for XSB loans, each set
 * and read on its own.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.model.Loan;

import java.util.List;

public class XinnewResponse extends ApiResponse {

    private List<Loan> hot;// Hot标的
    /**
     * The field name is all upper case, and its accessors follow it as getXSB and setXSB.
     */
    private List<Loan> XSB;// 新手标

    public List<Loan> getHot() {
        return hot;
    }

    public void setHot(List<Loan> hot) {
        this.hot = hot;
    }

    public List<Loan> getXSB() {
        return XSB;
    }

    public void setXSB(List<Loan> XSB) {
        this.XSB = XSB;
    }
}
