/*
 * An ApiResponse pairing one XiangmuModel, creditassign, with its list of repayment rows; both
 * start null and have getters only.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.entity.Repayment;
import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.model.XiangmuModel;

import java.util.List;

/**
 * 债权转让详情
 */
public class ZhaizhuanResponse extends ApiResponse {

    private XiangmuModel creditassign;
    /**
     * These are the entity Repayment type, not the model one used by RepaymentPlan.
     */
    private List<Repayment> repayments;

    public XiangmuModel getCreditassign() {
        return creditassign;
    }

    public List<Repayment> getRepayments() {
        return repayments;
    }
}
