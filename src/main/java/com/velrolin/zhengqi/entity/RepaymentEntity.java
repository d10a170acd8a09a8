/*
 * Serializable bundle that pairs a Repayment with extra display values (two fees, a loan title, a
 * risk level and an amount), each reached through plain getters and setters.
 */
package com.velrolin.zhengqi.entity;

import com.velrolin.entity.Repayment;

import java.io.Serializable;

public class RepaymentEntity implements Serializable
{
    /**
     * A fixed id lets serialized instances still load after compatible edits to the class;
     * changing it makes streams written earlier fail to deserialize.
     */
    private static final long serialVersionUID = -7515461953379771978L;

    /**
     * Java serialization of this object succeeds only if the held Repayment is itself serializable
     * or null.
     */
    private Repayment repayment;
    
    /**
     * The doubles default to 0.0 when never set, so an unset fee can't be told apart from a zero
     * fee.
     */
    private double overDueFee;
    
    private double platformFee;
    
    private String loanTitle;
    
    private String productRiskLevel;
    
    private double amount;
    
    public Repayment getRepayment()
    {
        return repayment;
    }

    public void setRepayment(Repayment repayment)
    {
        this.repayment = repayment;
    }

    public double getOverDueFee()
    {
        return overDueFee;
    }

    public void setOverDueFee(double overDueFee)
    {
        this.overDueFee = overDueFee;
    }

    public double getPlatformFee()
    {
        return platformFee;
    }

    public void setPlatformFee(double platformFee)
    {
        this.platformFee = platformFee;
    }

    public String getLoanTitle()
    {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle)
    {
        this.loanTitle = loanTitle;
    }

    public String getProductRiskLevel()
    {
        return productRiskLevel;
    }

    public void setProductRiskLevel(String productRiskLevel)
    {
        this.productRiskLevel = productRiskLevel;
    }

    public double getAmount()
    {
        return amount;
    }

    public void setAmount(double amount)
    {
        this.amount = amount;
    }

}
