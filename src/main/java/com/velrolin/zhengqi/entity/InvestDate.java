/*
 * Plain value holder for one investment entry: a date kept as an unparsed string plus two
 * BigDecimal amounts, set and read through matching accessors with no checks or conversion.
 */
package com.velrolin.zhengqi.entity;

import java.math.BigDecimal;

public class InvestDate
{
    /**
     * Kept as text; nothing here parses or validates its format, so callers must agree on it among
     * themselves.
     */
    private String investDate;
    
    private BigDecimal investSum;

    private BigDecimal investAmount;
    
    public String getInvestDate()
    {
        return investDate;
    }

    public void setInvestDate(String investDate)
    {
        this.investDate = investDate;
    }

    public BigDecimal getInvestSum()
    {
        return investSum;
    }

    public void setInvestSum(BigDecimal investSum)
    {
        this.investSum = investSum;
    }

    public BigDecimal getInvestAmount()
    {
        return investAmount;
    }

    public void setInvestAmount(BigDecimal investAmount)
    {
        this.investAmount = investAmount;
    }

}
